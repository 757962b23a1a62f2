// Stand-in for the AppLovin MAX SDK: an interstitial. A load answers on the main looper three seconds
// later; a shown ad is displayed, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId.isEmpty()) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
                }
                return;
            }
            ad = new MaxAd();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }, 3000);
    }

    public boolean isReady() {
        return ad != null;
    }

    public void destroy() {
        ad = null;
        listener = null;
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                // The hidden event follows the displayed one at once here, while the real
                // interstitial stays on screen until the user closes it.
                listener.onAdDisplayed(shown);
                listener.onAdHidden(shown);
            }
        });
    }
}
