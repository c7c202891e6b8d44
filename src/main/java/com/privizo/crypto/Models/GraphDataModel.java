/*
 * Turns one entry of a price-history JSON array into a point. fromJson fills in the Unix time and
 * the close price of the object at the given index, and the getters return them. A field the JSON
 * fails to give stays at 0.
 */
package com.privizo.crypto.Models;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One point of a price history, parsed from a JSON array of history objects.
 */
public class GraphDataModel {

    private long time;
    private double close;

    /**
     * Reads the point's Unix time in seconds and its close price. On a JSONException the stack
     * trace is printed and the partly filled model is still returned.
     */
    public static GraphDataModel fromJson(JSONArray jsonObjects, int position) {

        GraphDataModel g = new GraphDataModel();

        try {
            g.time = jsonObjects.getJSONObject(position).getLong("time");
            // This is read after the time, so when the time read fails the close is never read and
            // stays 0.0.
            g.close = jsonObjects.getJSONObject(position).getDouble("close");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return g;
    }

    public long getTime() {
        return time;
    }

    public double getClose() {
        return close;
    }
}
