/*
 * Stores the clicker's tip flag and plan list in a SharedPreferences file named "clicker_" plus a
 * package name, opened through the activity FloatingManager holds. Every call opens the
 * preferences afresh, so that activity must exist before any method runs. Records are kept as one
 * JSON array string under "records": saveRecords writes it with PlanRecord.toJson, and getRecords
 * reads it back with PlanRecord.fromJson.
 */
package com.c3733.sdk.core.floating.clicker.util;

import android.content.SharedPreferences;

import com.c3733.sdk.core.floating.clicker.FloatingManager;
import com.c3733.sdk.core.floating.clicker.model.PlanRecord;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The clicker's saved state, kept per host package.
 */
public class SpUtil {

    private static final SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs(String packageName) {
        return FloatingManager.getInstance().getActivity().getSharedPreferences("clicker_" + packageName, 0);
    }

    public boolean isTipShown(String packageName) {
        return prefs(packageName).getBoolean("tip_shown", false);
    }

    /**
     * This writes under the current activity's own package name, while isTipShown reads whichever
     * package it is given.
     */
    public void setTipShown(boolean shown) {
        prefs(FloatingManager.getInstance().getActivity().getPackageName()).edit().putBoolean("tip_shown", shown).apply();
    }

    public List getRecords(String packageName) {
        List records = new ArrayList();
        try {
            // A missing key gives an empty array. On a parse failure the error is printed, and the
            // records read before the failure are still returned.
            JSONArray array = new JSONArray(prefs(packageName).getString("records", "[]"));
            for (int i = 0; i < array.length(); i++) {
                records.add(PlanRecord.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }

    public void saveRecords(String packageName, List records) {
        JSONArray array = new JSONArray();
        // A record whose toJson throws ends the loop. The records added before it are still
        // written, replacing the whole stored list.
        try {
            for (Object record : records) {
                array.put(((PlanRecord) record).toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs(packageName).edit().putString("records", array.toString()).apply();
    }
}
