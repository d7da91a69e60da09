/* Stand-in for Google Mobile Ads, which no registry serves: only the members this app calls. */
package com.google.android.gms.ads;

public class AdError {
}
