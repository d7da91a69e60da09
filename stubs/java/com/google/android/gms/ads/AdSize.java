/* Stand-in for Google Mobile Ads, which no registry serves: only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * Ignores context and width and gives a fixed size; the real method computes the banner height
     * from the width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
