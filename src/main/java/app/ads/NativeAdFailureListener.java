/*
 * Stops and hides the shimmer placeholder when an AdMob native ad request fails; it keeps only the
 * shimmer, not the manager it is given.
 */
package app.ads;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdFailureListener extends AdListener {
    public final ShimmerFrameLayout shimmerLayout;

    public NativeAdFailureListener(AdManager adManager, ShimmerFrameLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }
}
