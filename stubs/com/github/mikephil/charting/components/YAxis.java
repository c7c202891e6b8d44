// Stand-in for MPAndroidChart (not served here): only the members that DetailActivity calls.
package com.github.mikephil.charting.components;

/**
 * A y axis; the stand-in leaves no space above the highest value, as the app asks.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    public void setSpaceTop(float percent) {
    }
}
