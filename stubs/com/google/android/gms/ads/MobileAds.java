// Stand-in for Google Mobile Ads (not served here): lets the app's banner code run; it shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, unlike the real call, which starts the Mobile Ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
