// Stand-in for the AppLovin MAX SDK: a banner view. A load answers on the main looper three seconds
// later: loaded for an ad unit id, failed for an empty one.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    /**
     * The ad format is ignored in this stub, so every view acts as a banner.
     */
    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener == null) {
                return;
            }
            if (adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No ad unit id"));
            } else {
                listener.onAdLoaded(new MaxAd());
            }
        }, 3000);
    }
}
