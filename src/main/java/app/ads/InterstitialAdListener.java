/*
 * Receives AppLovin interstitial events for one show started by AdManager.showInterstitial. When
 * the ad is hidden or a load fails, it starts another interstitial load and then runs the caller's
 * callback, so the caller continues either way; it ignores all other events.
 */
package app.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class InterstitialAdListener implements MaxAdListener {
    public final Activity activity;
    public final AdManager.AdClosedCallback callback;
    public final AdManager manager;

    public InterstitialAdListener(AdManager manager, Activity activity, AdManager.AdClosedCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The reload comes first, so a replacement is already requested when the caller resumes.
        this.manager.loadInterstitial(this.activity);
        this.callback.onAdClosed();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        this.manager.loadInterstitial(this.activity);
        this.callback.onAdClosed();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }
}
