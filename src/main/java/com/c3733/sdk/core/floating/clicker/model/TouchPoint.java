/*
 * Holds one step of a plan: its order index, kind, screen position, optional swipe end, the delay
 * before it and the swipe duration, in pixels and ms. Points sort by index, which PlanRunner uses
 * to replay them in order. They convert to JSON under the keys index, type, x, y, optional endX
 * and endY, delay and duration.
 */
package com.c3733.sdk.core.floating.clicker.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One touch of a plan: a tap (type 1) or a swipe (type 2), replayed after its delay in ms.
 */
public class TouchPoint implements Comparable<TouchPoint> {

    private int index;
    private final int type;
    private int[] position;
    private int[] endPosition;
    /**
     * New points wait 500 ms and swipe for 300 ms, while fromJson sets missing values to 0.
     */
    private int delay = 500;
    private int duration = 300;

    public TouchPoint(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void shiftIndex(int n) {
        // Subtracts n: index 5 shifted by 2 becomes 3.
        index -= n;
    }

    public int getType() {
        return type;
    }

    public int[] getPosition() {
        // Returns the stored array itself, so writing into it moves the point.
        return position;
    }

    public void setPosition(int[] position) {
        this.position = position;
    }

    public int[] getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int[] endPosition) {
        this.endPosition = endPosition;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int compareTo(TouchPoint other) {
        // Compares by index only; two points with the same index compare as equal.
        return Integer.compare(index, other.index);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("index", index);
        json.put("type", type);
        // position must be set before this runs, or reading it throws NullPointerException.
        json.put("x", position[0]);
        json.put("y", position[1]);
        if (endPosition != null) {
            json.put("endX", endPosition[0]);
            json.put("endY", endPosition[1]);
        }
        json.put("delay", delay);
        json.put("duration", duration);
        return json;
    }

    public static TouchPoint fromJson(JSONObject json) {
        TouchPoint point = new TouchPoint(json.optInt("index"), json.optInt("type"));
        point.position = new int[]{json.optInt("x"), json.optInt("y")};
        // Only endX is checked, so a missing endY reads as 0.
        if (json.has("endX")) {
            point.endPosition = new int[]{json.optInt("endX"), json.optInt("endY")};
        }
        point.delay = json.optInt("delay");
        point.duration = json.optInt("duration");
        return point;
    }
}
