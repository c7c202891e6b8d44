// Stand-in for MPAndroidChart (not served here): only the members that DetailActivity calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A part of the chart, with the colour of its text.
 */
public class ComponentBase {

    private int textColor = Color.BLACK;

    /** The stand-in draws the left and x axes only, and no description or legend. */
    public void setEnabled(boolean enabled) {
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
