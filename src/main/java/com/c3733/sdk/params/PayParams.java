/*
 * Holds a payment's fields in plain public fields that the pay UI reads directly; amount is a
 * whole number.
 */
package com.c3733.sdk.params;

public class PayParams {
    public String serverid;
    public String productname;
    public String productdesc;
    public String attach;
    public String roleid;
    public String pay_params;
    public int amount;
}
