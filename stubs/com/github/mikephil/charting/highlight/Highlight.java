// Stand-in for MPAndroidChart (not served here): only the members that DetailActivity calls.
package com.github.mikephil.charting.highlight;

/**
 * The selected point's value.
 */
public class Highlight {

    /**
     * The library's version also holds x.
     */
    private final float y;

    public Highlight(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
