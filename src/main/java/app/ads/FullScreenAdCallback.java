package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * AdMob full-screen callback. It clears the held interstitial when shown and requests the next one
 * on dismissal.
 */
public class FullScreenAdCallback extends FullScreenContentCallback {
    public final AdManager.AdClosedCallback callback;
    public final Activity activity;
    public final AdManager manager;

    public FullScreenAdCallback(AdManager manager, AdManager.AdClosedCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("TAG", "The ad was dismissed.");
        // The reload depends on the callback. With a null callback, dismissal neither notifies the
        // caller nor reloads.
        if (callback != null) {
            this.callback.onAdClosed();
            // The caller is told first, then the next interstitial is requested.
            this.manager.loadInterstitial(this.activity);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        // Make sure to set your reference to null so you don't
        // show it a second time.
        this.manager.admobInterstitial = null;
        Log.d("TAG", "The ad was shown.");
    }
}
