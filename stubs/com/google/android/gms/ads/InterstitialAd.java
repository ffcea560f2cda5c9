// Stand-in for Google's ads SDK, which is not served here: it serves no ad, stays unloaded and calls no listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // no ad service here: nothing loads
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        // Always false in this stub; the SDK gives true once an ad has loaded.
        return false;
    }

    public void show() {
        // never loaded, so nothing to show
    }
}
