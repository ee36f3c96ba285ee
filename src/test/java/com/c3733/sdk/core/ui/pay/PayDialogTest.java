/*
 * Tests the payment dialog that GameSDK.pay opens. pay(amount) checks the product line "钻石
 * <amount>元" (two spaces), clicks the pay button and returns the dialog root, so tests can look
 * for later texts in it. After an order is placed, a done button asks the server again; only an
 * order the stub marks paid gives the success toast and, with tracking open, a purchase report.
 */
package com.c3733.sdk.core.ui.pay;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSetup;
import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.res.ResConstants;
import com.c3733.sdk.core.ui.account.AccountViewTest;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.tracking.TrackingSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayDialogTest extends SdkTestSetup {

    private View pay(int amount) {
        initSdk();
        PayParams params = new PayParams();
        params.productname = "钻石";
        params.roleid = "r1";
        params.amount = amount;
        GameSDK.defaultSDK().pay(params);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(find(root, "钻石  " + amount + "元"));
        find(root, ResConstants.payButtonText).performClick();
        return root;
    }

    @Test
    public void unpaidOrderShowsNoSuccess() throws Exception {
        // Without markPaid, the second pay request still finds the order unpaid, so no success
        // toast shows.
        View root = pay(6);
        waitFor(() -> find(root, ResConstants.payDoneText) != null);
        find(root, ResConstants.payDoneText).performClick();
        waitFor(() -> server.requests("pay").size() == 2);
        Thread.sleep(300);
        waitFor(() -> true);
        assertNotEquals(ResConstants.paySuccessText, lastToast());
    }

    @Test
    public void paidOrderShowsSuccessAndReportsThePurchase() throws Exception {
        // Tracking is opened and the account marked as tracked before login, so the purchase is
        // reported with amount 6.
        server.trackingConfig = new JSONObject().put("open", true);
        server.addAccount("alice", "pw");
        server.markTracked("alice");
        initSdk();
        AccountViewTest.logIn("alice", "pw");
        waitFor(() -> CoreApi.getUserInfo() != null);
        View root = pay(6);
        waitFor(() -> find(root, ResConstants.payDoneText) != null);
        // Order O1 is marked paid only after the done button has appeared, so only the check sent
        // by that button sees it as paid.
        server.markPaid("O1");
        find(root, ResConstants.payDoneText).performClick();
        waitFor(() -> ResConstants.paySuccessText.equals(lastToast()));
        assertEquals(6, TrackingSdk.calls.get("purchase").get("amount"));
    }

    @Test
    public void refusedOrderShowsItsMessageAndRetries() {
        // The server refuses amount 0: its message shows as a toast, and the retry button sends
        // the pay request again.
        View root = pay(0);
        waitFor(() -> find(root, ResConstants.retryText) != null);
        assertEquals("订单金额错误", lastToast());
        find(root, ResConstants.retryText).performClick();
        waitFor(() -> server.requests("pay").size() == 2);
    }

    @Test
    public void noParamsShowsAndPostsNothing() throws Exception {
        initSdk();
        // A null PayParams opens no dialog and sends no request.
        GameSDK.defaultSDK().pay(null);
        Thread.sleep(200);
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.requests("pay").isEmpty());
    }
}
