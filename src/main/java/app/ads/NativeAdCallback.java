/*
 * Runs when AdMob delivers a native ad: it stops and hides the loading shimmer, destroys the ad
 * the manager still holds, stores the new ad there, then builds a NativeAdView with only a
 * headline and makes it the placeholder's sole child. The constructor takes the shimmer, manager
 * and activity, and only this callback uses them.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Shows an AdMob native ad in the activity's placeholder and keeps only the newest NativeAd on the
 * manager, like NativeAdViewListener does for AppLovin.
 */
public class NativeAdCallback implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager manager;
    public final ShimmerFrameLayout shimmerLayout;
    public final Activity activity;

    public NativeAdCallback(AdManager manager, ShimmerFrameLayout shimmerLayout, Activity activity) {
        this.manager = manager;
        this.shimmerLayout = shimmerLayout;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // The null check covers the first load, when the manager holds nothing yet.
        if (this.manager.admobNativeAd != null) {
            this.manager.admobNativeAd.destroy();
        }
        this.manager.admobNativeAd = nativeAd;
        NativeAdView adView = new NativeAdView(activity);
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        // setNativeAd comes after the headline view is registered, so the SDK can bind that asset.
        adView.setNativeAd(nativeAd);
        FrameLayout placeholder = activity.findViewById(R.id.fl_adplaceholder);
        // Clearing first keeps one ad view in the slot when loads repeat; a second load swaps the
        // view rather than stacking it.
        placeholder.removeAllViews();
        placeholder.addView(adView);
    }
}
