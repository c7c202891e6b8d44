// Stand-in for MPAndroidChart (not served here): only the members that DetailActivity calls.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutExpo
    }
}
