/*
 * Holds a saved plan and converts it to and from JSON with matching keys, the name travelling as
 * planName. A new record's defaults run it once and at once. fromJson, however, leaves missing
 * numbers at 0 and missing strings empty, so a record read without looperCount or startMode gets 0
 * for both.
 */
package com.c3733.sdk.core.floating.clicker.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved plan: its points and how it runs. looperType 0 runs looperCount rounds, 1 runs until
 * stopped, with planLooperTime ms between rounds; startMode 2 waits for startTime (HH:mm).
 */
public class PlanRecord {

    /**
     * 0 for a plan not yet saved. savePlan adds mIds only when this is above 0.
     */
    public int id;
    public String name = "";
    public List<TouchPoint> points = new ArrayList<>();
    public int looperType;
    public int looperCount = 1;
    public int planLooperTime;
    public int startMode = 1;
    public String startTime = "";

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("planName", name);
        json.put("looperType", looperType);
        json.put("looperCount", looperCount);
        json.put("planLooperTime", planLooperTime);
        json.put("startMode", startMode);
        json.put("startTime", startTime);
        JSONArray array = new JSONArray();
        for (TouchPoint point : points) {
            array.put(point.toJson());
        }
        json.put("points", array);
        return json;
    }

    public static PlanRecord fromJson(JSONObject json) {
        PlanRecord record = new PlanRecord();
        record.id = json.optInt("id");
        record.name = json.optString("planName");
        record.looperType = json.optInt("looperType");
        record.looperCount = json.optInt("looperCount");
        record.planLooperTime = json.optInt("planLooperTime");
        record.startMode = json.optInt("startMode");
        record.startTime = json.optString("startTime");
        JSONArray array = json.optJSONArray("points");
        // A missing points array leaves the list empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            record.points.add(TouchPoint.fromJson(array.optJSONObject(i)));
        }
        return record;
    }
}
