/*
 * Loads and shows banner, interstitial and native ads from either AdMob or AppLovin, picking the
 * SDK by comparing the static provider string with "admob" or "applovin". The static unit ids and
 * provider are read at each call, so they must be set before any load. Banner and native loads
 * show a shimmer until the SDK reports success or failure. AppLovin banner and native failures and
 * AdMob interstitial failures ask again after RETRY_DELAY_MS. Interstitials are first loaded into
 * fields; showInterstitial then hands the caller's AdClosedCallback to FullScreenAdCallback or
 * InterstitialAdListener, which start the next load once the ad closes.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdManager {

    /**
     * Every load and show method calls provider.equals, so this must not be null. Any value other
     * than "admob" or "applovin" means no ad is requested, and showInterstitial then calls the
     * callback at once.
     */
    public static String provider = "";
    /**
     * The AdMob unit ids for banner, interstitial and native requests; the three applovin ids
     * below serve the same roles for the other SDK.
     */
    public static String bannerAdUnitId = "";
    public static String interstitialAdUnitId = "";
    public static String nativeAdUnitId = "";
    public static String applovinNativeAdUnitId = "";
    public static String applovinBannerAdUnitId = "";
    public static String applovinInterstitialAdUnitId = "";
    /** The pause before a failed load is requested again. */
    public static final long RETRY_DELAY_MS = 30000;
    /**
     * Set by getInstance on its first call.
     */
    public static AdManager instance;
    /**
     * Stays null until an AdMob load succeeds, and loadInterstitial requests a new ad only while
     * it is null. It is cleared again by a load failure and by FullScreenAdCallback once the ad is
     * shown.
     */
    public InterstitialAd admobInterstitial;
    /**
     * Replaced on every AppLovin loadInterstitial call, which destroys the previous object first.
     */
    public static MaxInterstitialAd applovinInterstitial;
    public NativeAd admobNativeAd;
    /**
     * Holds the most recently created AppLovin banner, and the failure retry in loadBanner reads
     * this field.
     */
    public static MaxAdView applovinBanner;
    /**
     * The latest native loader. NativeAdViewListener uses it both to destroy the previous ad and
     * to retry.
     */
    public MaxNativeAdLoader applovinNativeLoader;
    /**
     * The native ad currently on screen, kept so that the next successful load can destroy it.
     */
    public MaxAd applovinNativeAd;
    /**
     * Called when the interstitial flow is over. That is on dismissal or hide, on an AppLovin load
     * failure reported to InterstitialAdListener, or at once when nothing is ready to show.
     */
    public interface AdClosedCallback {
        void onAdClosed();
    }

    /**
     * The view must contain shimmer_container and banner_container. Each call adds a new banner
     * view to the container rather than reusing one.
     */
    public void loadBanner(final Activity activity, View view) {
        final ShimmerFrameLayout shimmerLayout = view.findViewById(R.id.shimmer_container);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        final LinearLayout bannerContainer = view.findViewById(R.id.banner_container);
        if (provider.equals("admob")) {
            try {
                final AdView adView = new AdView(activity);
                adView.setAdUnitId(bannerAdUnitId);
                bannerContainer.addView(adView);

                // The adaptive size takes a width in dp, so the screen width in pixels is divided
                // by density and truncated. For example, 1080 px at density 2.625 gives 411.43,
                // then 411.
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                float adWidthPixels = outMetrics.widthPixels;
                int adWidth = (int) (adWidthPixels / density);

                // Asks the SDK for an anchored banner height that fits that width in the current
                // orientation.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
                adView.setAdSize(adSize);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // Hiding the container as well as the shimmer leaves no empty slot where
                        // the ad would have been.
                        bannerContainer.setVisibility(View.GONE);
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        bannerContainer.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {

            }
        } else if (provider.equals("applovin")) {
            // A new banner is built on each call and overwrites the static field.
            applovinBanner = new MaxAdView(applovinBannerAdUnitId, MaxAdFormat.BANNER, activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Inserted as the container's first child, filling its width with a height that wraps
            // the ad.
            bannerContainer.addView(applovinBanner, 0, layoutParams);
            applovinBanner.loadAd();
            applovinBanner.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd maxAd) {

                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {

                }

                @Override
                public void onAdLoaded(final MaxAd ad) {
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    // This also runs when a later retry succeeds, so a container hidden by a
                    // failure becomes visible again.
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {

                }

                @Override
                public void onAdHidden(MaxAd maxAd) {

                }

                @Override
                public void onAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                    bannerContainer.setVisibility(View.GONE);
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    // Retry the same banner view after a pause; the retries stop once the view has
                    // left the screen.
                    applovinBanner.postDelayed(applovinBanner::loadAd, RETRY_DELAY_MS);
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                }
            });
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadInterstitial(final Activity activity) {
        if (provider.equals("admob")) {
            // While an ad is held, repeated calls do nothing, which keeps a ready ad from being
            // replaced.
            if (admobInterstitial == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(activity, interstitialAdUnitId, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The admobInterstitial reference will be null until
                                // an ad is loaded.
                                admobInterstitial = interstitialAd;
                                Log.i("Mediation", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // Handle the error
                                Log.i("Mediation", loadAdError.getMessage());
                                // A failure clears the field and requests again after a pause,
                                // until the screen is gone.
                                admobInterstitial = null;
                                // The delayed call re-enters this method with the field just
                                // cleared, so the null check passes and a fresh request is built.
                                activity.getWindow().getDecorView().postDelayed(() -> loadInterstitial(activity), RETRY_DELAY_MS);
                            }
                        });
            }
        } else if (provider.equals("applovin")) {
            // Each call destroys the current interstitial, even a ready one, and starts a new load
            // with no listener. showInterstitial attaches InterstitialAdListener just before
            // showing.
            if (applovinInterstitial != null) {
                applovinInterstitial.destroy();
            }
            applovinInterstitial = new MaxInterstitialAd(applovinInterstitialAdUnitId, activity);
            applovinInterstitial.loadAd();
        }
    }

    /**
     * Shows the held interstitial; the callback runs once it is closed, or at once when no ad is
     * ready.
     */
    public void showInterstitial(Activity activity, AdClosedCallback callback) {
        // FullScreenAdCallback clears admobInterstitial once the ad appears, so the same ad is
        // never shown twice. On dismissal it runs the callback and loads the next ad.
        if (provider.equals("admob") && admobInterstitial != null) {
            admobInterstitial.setFullScreenContentCallback(new FullScreenAdCallback(this, callback, activity));
            admobInterstitial.show(activity);
        } else if (provider.equals("applovin") && applovinInterstitial != null && applovinInterstitial.isReady()) {
            // The listener is attached only at show time, so its hide and load-failure handlers
            // reload and then release the caller.
            applovinInterstitial.setListener(new InterstitialAdListener(this, activity, callback));
            applovinInterstitial.showAd();
        } else {
            // This covers an unknown provider, no loaded AdMob ad, and an AppLovin ad that is
            // missing or not ready, so the caller never waits for an ad that cannot appear.
            callback.onAdClosed();
        }
    }

    /**
     * The shimmer, and for AppLovin the fl_adplaceholder frame, are looked up in the activity's
     * own layout, so that layout must contain them.
     */
    public void loadNative(final Activity activity) {
        final ShimmerFrameLayout shimmerLayout = activity.findViewById(R.id.shimmer_container);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        if (provider.equals("admob")) {
            // NativeAdCallback receives the loaded ad, while NativeAdFailureListener only stops
            // the shimmer. No retry is scheduled for AdMob native failures.
            AdLoader adLoader = new AdLoader.Builder(activity, nativeAdUnitId)
                    .forNativeAd(new NativeAdCallback(this, shimmerLayout, activity))

                    .withAdListener(new NativeAdFailureListener(this, shimmerLayout))
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .build())
                    .build();

            AdRequest request = new AdRequest.Builder().build();
            adLoader.loadAd(request);
        } else if (provider.equals("applovin")) {
            final FrameLayout placeholder = activity.findViewById(R.id.fl_adplaceholder);
            // A new loader replaces the field on each call, and the listener reads the field to
            // reach whichever loader is current.
            applovinNativeLoader = new MaxNativeAdLoader(applovinNativeAdUnitId, activity);
            applovinNativeLoader.setNativeAdListener(new NativeAdViewListener(this, shimmerLayout, placeholder, activity));
            applovinNativeLoader.loadAd();
        }
    }
}
