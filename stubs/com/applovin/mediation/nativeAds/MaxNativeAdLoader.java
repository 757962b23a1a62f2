// Stand-in for the AppLovin MAX SDK: a native ad loader. A load answers on the main looper three
// seconds later: an ad with its view for an ad unit id, a failure for an empty one.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adUnitId.isEmpty()) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
            } else {
                // The stub hands back an empty view with none of the ad assets the real loader
                // fills in.
                listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd());
            }
        }, 3000);
    }

    public void destroy(MaxAd ad) {
        ad.destroy();
    }
}
