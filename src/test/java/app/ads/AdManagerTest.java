/*
 * Robolectric tests that drive AdManager through real screens. Each test starts HomeActivity or
 * ResultAcitvity, lets the main looper run so the ad SDKs answer, then checks views and
 * AdManager's fields. CleanMasterApp sets the provider and unit ids as static fields. A test
 * switches the provider through home() and empties an id to make that load fail. @Before clears
 * the static singleton and the static AppLovin interstitial so no test sees another's ads.
 */
package app.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.phonemster.cleannexttxtn.CleanMasterApp;
import com.phonemster.cleannexttxtn.screen.gameboost.GameBoostActivity;
import com.phonemster.cleannexttxtn.screen.home.HomeActivity;
import com.phonemster.cleannexttxtn.screen.result.ResultAcitvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.cleaner.core.util.FeatureCatalog.Feature;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * A fresh manager per test, taken from getInstance after the reset.
     */
    private AdManager ads;

    @Before
    public void freshAds() {
        // Both fields are static and outlive a test, so without clearing them a later test would
        // inherit ads loaded by an earlier one.
        AdManager.instance = null;
        AdManager.applovinInterstitial = null;
        ads = AdManager.getInstance();
    }

    /** Lets the ad SDKs answer the loads made so far. */
    private static void answer() {
        // Advances simulated main-looper time by three seconds: tasks due within that window run,
        // and later ones stay queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static HomeActivity home(String provider) {
        // Set before building, because HomeActivity.onCreate loads the banner and interstitial
        // with whichever provider is current.
        AdManager.provider = provider;
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void appStartsFromTheLauncherAndATapOpensTheFeatureThroughTheInterstitial() {
        // The manifest must name CleanMasterApp as the application and HomeActivity as the
        // launcher activity.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CleanMasterApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Expects the AppLovin init that CleanMasterApp starts to log under tag Success, before
        // any ad answers.
        assertEquals("Initialization succeed", ShadowLog.getLogsForTag("Success").get(0).msg);
        answer();
        InterstitialAd first = ads.admobInterstitial;
        assertNotNull(first);

        // The fragment container's first child is HomeFragment's ScrollView, and its first child
        // is the button column; the button index equals the ordinal because one button is added
        // per Feature in order.
        ViewGroup list = (ViewGroup) ((ViewGroup) home.findViewById(R.id.layout_fragment)).getChildAt(0);
        View button = ((ViewGroup) list.getChildAt(0)).getChildAt(Feature.GAME_BOOSTER.ordinal());
        assertEquals("Game Booster", ((TextView) button).getText().toString());
        button.performClick();
        // Nothing starts on the click itself: the interstitial is showing, and the feature waits
        // for its close callback.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Running the looper delivers the close, and the callback starts the game booster screen.
        shadowOf(getMainLooper()).idle();
        assertEquals(GameBoostActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        answer();
        // After a show a new interstitial is loaded, a different object from the first, so the
        // next tap has one ready.
        assertNotNull(ads.admobInterstitial);
        assertNotSame(first, ads.admobInterstitial);
    }

    @Test
    public void bannerFillsTheSlotOrCollapsesItForEachProvider() {
        // For each provider the shimmer should hide and exactly one banner view should fill the
        // container.
        for (String provider : new String[]{"admob", "applovin"}) {
            HomeActivity home = home(provider);
            View shimmer = home.findViewById(R.id.shimmer_container);
            ViewGroup banner = home.findViewById(R.id.banner_container);
            assertEquals(View.VISIBLE, shimmer.getVisibility());
            answer();
            assertEquals(View.GONE, shimmer.getVisibility());
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(1, banner.getChildCount());
        }
        // An empty unit id makes the AdMob banner load fail, and then the whole slot collapses,
        // banner and shimmer alike.
        AdManager.bannerAdUnitId = "";
        HomeActivity home = home("admob");
        answer();
        assertEquals(View.GONE, home.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.shimmer_container).getVisibility());

        // With AppLovin the failed banner view stays as the container's only child while the
        // container is hidden.
        AdManager.applovinBannerAdUnitId = "";
        home = home("applovin");
        answer();
        ViewGroup banner = home.findViewById(R.id.banner_container);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.shimmer_container).getVisibility());
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void failedAdMobInterstitialAsksAgainOnlyAfterAPause() {
        // An empty id makes the AdMob interstitial fail; each attempt logs once under tag
        // Mediation.
        AdManager.interstitialAdUnitId = "";
        home("admob");
        // After twenty seconds only the first failure is logged, so a failure doesn't retry at
        // once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, ShadowLog.getLogsForTag("Mediation").size());
        // One more RETRY_DELAY_MS brings the second attempt and its log.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(AdManager.RETRY_DELAY_MS));
        assertEquals(2, ShadowLog.getLogsForTag("Mediation").size());
    }

    @Test
    public void appLovinInterstitialShowsCallsBackAndLoadsTheNext() {
        HomeActivity home = home("applovin");
        answer();
        // AppLovin's interstitial is held statically on AdManager, which is why @Before clears it.
        MaxInterstitialAd first = AdManager.applovinInterstitial;
        assertTrue(first.isReady());
        boolean[] closed = {false};
        ads.showInterstitial(home, () -> closed[0] = true);
        // showInterstitial returns before the callback, which runs only when the looper delivers
        // the close.
        assertFalse(closed[0]);
        shadowOf(getMainLooper()).idle();
        assertTrue(closed[0]);
        // A new MaxInterstitialAd replaces the shown one and is ready after the next answer.
        assertNotSame(first, AdManager.applovinInterstitial);
        answer();
        assertTrue(AdManager.applovinInterstitial.isReady());
    }

    @Test
    public void resultScreenShowsOneNativeAdAtATime() {
        HomeActivity home = home("admob");
        // openResultScreen builds the intent with the feature value, and the result screen is
        // started from that intent so the extra goes through.
        home.openResultScreen(Feature.CPU_COOLER);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ResultAcitvity result = Robolectric.buildActivity(ResultAcitvity.class, intent).setup().get();
        // CPU_COOLER's title put into the done format gives this text.
        assertEquals("CPU Cooler: done", ((TextView) result.findViewById(com.phonemster.cleannexttxtn.R.id.tv_result)).getText().toString());
        ViewGroup placeholder = result.findViewById(R.id.fl_adplaceholder);
        answer();
        assertEquals(View.GONE, result.findViewById(R.id.shimmer_container).getVisibility());
        NativeAd firstAd = ads.admobNativeAd;
        View firstView = placeholder.getChildAt(0);
        // A second load must destroy the first NativeAd and swap the placeholder's single child
        // for a new view.
        ads.loadNative(result);
        answer();
        assertTrue(firstAd.isDestroyed());
        assertEquals(1, placeholder.getChildCount());
        assertNotSame(firstView, placeholder.getChildAt(0));

        // The same checks with AppLovin: the held MaxAd is destroyed and replaced, and the
        // placeholder still has one view.
        AdManager.provider = "applovin";
        ads.loadNative(result);
        answer();
        MaxAd firstMaxAd = ads.applovinNativeAd;
        firstView = placeholder.getChildAt(0);
        ads.loadNative(result);
        answer();
        assertTrue(firstMaxAd.isDestroyed());
        assertEquals(1, placeholder.getChildCount());
        assertNotSame(firstView, placeholder.getChildAt(0));
    }

    @Test
    public void failedNativeAdHidesTheShimmerAndAppLovinRetriesWithTheSameLoader() {
        // Both ids are empty, so each provider's native load fails.
        AdManager.nativeAdUnitId = "";
        AdManager.applovinNativeAdUnitId = "";
        AdManager.provider = "admob";
        // Built without an intent, so the value extra is -1 and only the ad path matters here.
        ResultAcitvity result = Robolectric.buildActivity(ResultAcitvity.class).setup().get();
        answer();
        View shimmer = result.findViewById(R.id.shimmer_container);
        assertEquals(View.GONE, shimmer.getVisibility());
        AdManager.provider = "applovin";
        ads.loadNative(result);
        // The loader is read before answering, so assertSame shows the retry reuses it rather than
        // making a new one.
        Object loader = ads.applovinNativeLoader;
        answer();
        assertEquals(View.GONE, shimmer.getVisibility());
        assertSame(loader, ads.applovinNativeLoader);
        // No view from the failed ad reaches the placeholder.
        assertEquals(0, ((ViewGroup) result.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void unknownProviderLoadsNothingAndGoesOnAtOnce() {
        // An unrecognized provider makes no ad calls, so the shimmer stays visible and the
        // container stays empty.
        HomeActivity home = home("other");
        answer();
        assertEquals(View.VISIBLE, home.findViewById(R.id.shimmer_container).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());
        assertNull(ads.admobInterstitial);
        assertNull(AdManager.applovinInterstitial);
        boolean[] closed = {false};
        // With no interstitial the callback runs synchronously, before showInterstitial returns.
        ads.showInterstitial(home, () -> closed[0] = true);
        assertTrue(closed[0]);
    }
}
