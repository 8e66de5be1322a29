// Stand-in for Google Mobile Ads' AdListener (not served); only what AdManager uses.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
