/* Stand-in for Google Mobile Ads, which no registry serves: only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain view in place of the banner: it shows no ad. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Ignores the request and never loads; the real view fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
