/*
 * Process-wide setup. On start it picks AdMob as the ad provider, copies every ad unit id from
 * string resources into AdManager's static fields, and starts the AppLovin SDK with a listener
 * bound to the AdManager singleton. The ids must be in place before any screen asks AdManager to
 * load, and tests overwrite them afterwards to force failures.
 */
package com.phonemster.cleannexttxtn;

import android.app.Activity;
import android.app.Application;

import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.ads.SdkInitListener;

public class CleanMasterApp extends Application {

    /** The app's live screens: each PermissionFlowActivity joins in onCreate and leaves in onDestroy. */
    public static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The tests also set "applovin" or an unknown name; an unknown one loads no ads.
        AdManager.provider = "admob";
        AdManager.bannerAdUnitId = getString(R.string.admob_banner_id);
        AdManager.interstitialAdUnitId = getString(R.string.admob_interstitial_id);
        AdManager.nativeAdUnitId = getString(R.string.admob_native_id);
        AdManager.applovinBannerAdUnitId = getString(R.string.applovin_banner_id);
        AdManager.applovinInterstitialAdUnitId = getString(R.string.applovin_interstitial_id);
        AdManager.applovinNativeAdUnitId = getString(R.string.applovin_native_id);
        AppLovinSdk.getInstance(this).initializeSdk(new SdkInitListener(AdManager.getInstance()));
    }
}
