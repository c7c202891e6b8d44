/*
 * Builds preset pairs of an interval type name and a point count, one preset each for a day, a
 * week and a month of history. Each preset method is an instance method that returns a new object
 * and leaves its receiver unchanged, so a caller needs an instance first.
 */
package com.privizo.crypto.Models;

public class IntervalTypeModel {

    private int limit;
    private String intervalType;

    public IntervalTypeModel getDailyData() {
        IntervalTypeModel intervalType = new IntervalTypeModel();
        intervalType.intervalType = "histominute";
        // 1440 minute points equals 24 × 60 minutes.
        intervalType.limit = 1440;
        return intervalType;
    }

    public IntervalTypeModel getWeeklyData() {
        IntervalTypeModel intervalType = new IntervalTypeModel();
        intervalType.intervalType = "histohour";
        // 168 hourly points equals 7 × 24 hours.
        intervalType.limit = 168;
        return intervalType;
    }

    public IntervalTypeModel getMonthlyData() {
        IntervalTypeModel intervalType = new IntervalTypeModel();
        intervalType.intervalType = "histohour";
        // 720 hourly points equals 30 × 24 hours.
        intervalType.limit = 720;
        return intervalType;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getIntervalType() {
        return intervalType;
    }

    public void setIntervalType(String intervalType) {
        this.intervalType = intervalType;
    }
}
