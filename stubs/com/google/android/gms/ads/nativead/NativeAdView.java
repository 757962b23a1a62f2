// Stand-in for the AdMob SDK: the view that holds a native ad's assets.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Both setters ignore their argument in this stub.
     */
    public void setHeadlineView(View headlineView) {
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
