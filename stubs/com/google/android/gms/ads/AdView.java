// Stand-in for the Google Mobile Ads SDK's AdView, which no registry here serves. There is no ad
// network here: a banner never loads, and loadAd tells its listener so.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null)
            adListener.onAdFailedToLoad(new LoadAdError("No ad network is reachable: the ad SDK is a stand-in"));
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
