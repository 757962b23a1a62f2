/*
 * Handles the AppLovin native loads that AdManager.loadNative starts. On success it swaps the
 * rendered view into the placeholder and records the ad on the manager. On failure it hides the
 * shimmer and schedules another load on the same loader. Its only shared state is the manager's
 * applovinNativeLoader and applovinNativeAd fields.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.shimmer.ShimmerFrameLayout;

public class NativeAdViewListener extends MaxNativeAdListener {
    public final ShimmerFrameLayout shimmerLayout;
    public final FrameLayout placeholder;
    public final Activity activity;
    public final AdManager manager;

    public NativeAdViewListener(AdManager manager, ShimmerFrameLayout shimmerLayout, FrameLayout placeholder, Activity activity) {
        this.manager = manager;
        this.shimmerLayout = shimmerLayout;
        this.placeholder = placeholder;
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        // Cleanup if we already showed an ad
        super.onNativeAdLoaded(nativeAdView, ad);
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        // The ad kept from an earlier load is destroyed through the manager's current loader
        // before it is replaced, so only one loaded native ad is held at a time.
        if (this.manager.applovinNativeAd != null) {
            this.manager.applovinNativeLoader.destroy(this.manager.applovinNativeAd);
        }
        this.manager.applovinNativeAd = ad;
        // Clearing first leaves the new ad view as the placeholder's only child.
        placeholder.removeAllViews();
        placeholder.addView(nativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        // A failed load hides the shimmer, and the same loader asks again after a pause, until the
        // placeholder leaves the screen.
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        placeholder.postDelayed(this.manager.applovinNativeLoader::loadAd, AdManager.RETRY_DELAY_MS);

    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {}
}
