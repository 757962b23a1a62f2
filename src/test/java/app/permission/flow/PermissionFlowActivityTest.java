/*
 * Robolectric tests of PermissionFlowActivity as seen through HomeActivity. openFeature checks
 * each feature's access, shows DialogAskPermission when something is missing, and on allow starts
 * the settings screen for a result with GuildPermissionActivity over it. The tests fake access
 * with shadow app-ops, granted permissions, the overlay setting and the enabled-listener secure
 * setting. They then call onActivityResult or onRequestPermissionsResult by hand and check which
 * activity starts next. Started intents queue on the ShadowActivity, so helpers idle the looper
 * before reading and clear the queue where a step leaves extra entries.
 */
package app.permission.flow;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.phonemster.cleannexttxtn.CleanMasterApp;
import com.phonemster.cleannexttxtn.R;
import com.phonemster.cleannexttxtn.dialog.DialogAskPermission;
import com.phonemster.cleannexttxtn.lock.activities.main.SplashLockActivity;
import com.phonemster.cleannexttxtn.screen.antivirus.AntivirusActivity;
import com.phonemster.cleannexttxtn.screen.appManager.AppManagerActivity;
import com.phonemster.cleannexttxtn.screen.cleanNotification.NotificationCleanActivity;
import com.phonemster.cleannexttxtn.screen.cleanNotification.NotificationCleanGuildActivity;
import com.phonemster.cleannexttxtn.screen.cleanNotification.NotificationCleanSettingActivity;
import com.phonemster.cleannexttxtn.screen.gameboost.GameBoostActivity;
import com.phonemster.cleannexttxtn.screen.guildPermission.GuildPermissionActivity;
import com.phonemster.cleannexttxtn.screen.home.HomeActivity;
import com.phonemster.cleannexttxtn.screen.junkfile.JunkFileActivity;
import com.phonemster.cleannexttxtn.screen.phoneboost.PhoneBoostActivity;
import com.phonemster.cleannexttxtn.screen.result.ResultAcitvity;
import com.phonemster.cleannexttxtn.screen.smartCharger.SmartChargerActivity;
import com.phonemster.cleannexttxtn.service.NotificationListener;
import com.testapp.duplicatefileremover.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import app.cleaner.core.util.FeatureCatalog.Feature;
import app.cleaner.core.util.StatusBarUtils;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowActivityTest {
    private HomeActivity home;
    private ShadowActivity shadow;

    @Before
    public void startApp() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadow = shadowOf(home);
        // Drops whatever home queued while starting, so the tests count only the starts they
        // cause.
        shadow.clearNextStartedActivities();
        // Storage is granted by default, so only the gate under test is closed.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void appOp(String op, int mode) {
        // Sets the mode that the flow's app-op checks read for this app's uid and package.
        shadowOf(home.getSystemService(AppOpsManager.class)).setMode(op, Process.myUid(), home.getPackageName(), mode);
    }

    private String open(Feature feature) {
        home.openFeature(feature);
        return started();
    }

    private String started() {
        // Idling first lets posted work run, such as dialog commits and callbacks, before the
        // queue is read.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadow.getNextStartedActivity();
        // null means nothing started, which is how the tests see a gate holding.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void clickAllow() {
        // The dialog is committed through the fragment manager, so the looper runs before the
        // lookup and runs again afterwards so the allow action's starts land.
        shadowOf(getMainLooper()).idle();
        DialogAskPermission dialog = (DialogAskPermission) home.getSupportFragmentManager().findFragmentByTag(DialogAskPermission.class.getName());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks allow in the shown dialog: the settings screen opens for a result, then the guide over it. */
    private void allowOpens(String action, int requestCode) {
        clickAllow();
        // Expects the guide carrying the settings action, then the settings intent with that
        // action and the gate's request code.
        Intent guide = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GuildPermissionActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(action, guide.getStringExtra(GuildPermissionActivity.EXTRA_ACTION));
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(action, settings.intent.getAction());
        assertEquals(requestCode, settings.requestCode);
        // Clears what remains so later started() calls see only new starts.
        shadow.clearNextStartedActivities();
    }

    @Test
    public void eachFeatureOpensItsScreenOnceItsAccessIsGranted() {
        // With the default shadow state and storage granted, each of these opens its screen on the
        // first call.
        Object[][] screens = {
                {Feature.JUNK_FILES, JunkFileActivity.class}, {Feature.ANTIVIRUS, AntivirusActivity.class},
                {Feature.GAME_BOOSTER, GameBoostActivity.class}, {Feature.APP_LOCK, SplashLockActivity.class},
                {Feature.SMART_CHARGER, SmartChargerActivity.class}, {Feature.DUPLICATE_FILES, MainActivity.class},
                {Feature.APP_MANAGER, AppManagerActivity.class}, {Feature.GAME_BOOSTER_SHORTCUT, GameBoostActivity.class}};
        for (Object[] screen : screens) {
            assertEquals(((Class<?>) screen[1]).getName(), open((Feature) screen[0]));
        }
    }

    @Test
    public void boostOpensTheBoostScreenThenTheResultWhileNoBoostIsNeeded() {
        // The first boost is due, so the boost screen opens with the Feature itself as extra.
        home.openFeature(Feature.PHONE_BOOST);
        shadowOf(getMainLooper()).idle();
        Intent boost = shadow.getNextStartedActivity();
        assertEquals(PhoneBoostActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals(Feature.PHONE_BOOST, boost.getSerializableExtra(PhoneBoostActivity.EXTRA_FEATURE));
        // Within BOOST_INTERVAL_MS the same feature skips the boost and goes straight to the
        // result, carrying its value.
        home.openFeature(Feature.PHONE_BOOST);
        Intent result = shadow.getNextStartedActivity();
        assertEquals(ResultAcitvity.class.getName(), result.getComponent().getClassName());
        assertEquals(Feature.PHONE_BOOST.value, result.getIntExtra("data open result screen", -1));
        // Exactly one start for that call.
        assertNull(shadow.getNextStartedActivity());
    }

    /** A feature behind a refused app-op: the dialog; a refused result replays nothing, a granted one opens the screen. */
    private void gate(String op, Feature feature, String action, int requestCode, Class<?> screen) {
        // MODE_ERRORED closes the gate, so open returns null and only the dialog appears.
        appOp(op, AppOpsManager.MODE_ERRORED);
        assertNull(open(feature));
        allowOpens(action, requestCode);
        // A cancelled result while access is still refused starts nothing.
        home.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        assertNull(started());
        // Once access is granted, the result for the same request code replays the pending
        // feature.
        appOp(op, AppOpsManager.MODE_ALLOWED);
        home.onActivityResult(requestCode, Activity.RESULT_OK, null);
        assertEquals(screen.getName(), started());
    }

    @Test
    public void usageAndWriteSettingsGatesReplayOnlyOnceGranted() {
        // APP_LOCK needs usage access and SMART_CHARGER write-settings access, each under its own
        // request code and settings action.
        gate(AppOpsManager.OPSTR_GET_USAGE_STATS, Feature.APP_LOCK, Settings.ACTION_USAGE_ACCESS_SETTINGS,
                PermissionFlowActivity.REQUEST_CODE_USAGE, SplashLockActivity.class);
        gate(AppOpsManager.OPSTR_WRITE_SETTINGS, Feature.SMART_CHARGER, Settings.ACTION_MANAGE_WRITE_SETTINGS,
                PermissionFlowActivity.REQUEST_CODE_SETTING, SmartChargerActivity.class);
    }

    @Test
    public void storageGateReplaysOnceWhenGranted() {
        // Denying read storage makes the flow ask through the system permission request instead of
        // a settings screen.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(open(Feature.ANTIVIRUS));
        clickAllow();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // requestPermissions shows up as an ACTION_REQUEST_PERMISSIONS intent with the storage
        // request code.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        assertEquals(PermissionFlowActivity.REQUEST_CODE_STORAGE, request.requestCode);
        shadow.clearNextStartedActivities();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both denied, so nothing replays.
        home.onRequestPermissionsResult(PermissionFlowActivity.REQUEST_CODE_STORAGE, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(started());
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        home.onRequestPermissionsResult(PermissionFlowActivity.REQUEST_CODE_STORAGE, permissions, granted);
        assertEquals(AntivirusActivity.class.getName(), started());
        // A second grant replays nothing: the first grant used up the pending feature.
        home.onRequestPermissionsResult(PermissionFlowActivity.REQUEST_CODE_STORAGE, permissions, granted);
        assertNull(started());
    }

    @Test
    public void junkFilesAsksForUsageThenStorage() {
        // With usage and storage both closed, JUNK_FILES takes them one at a time, usage first.
        appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ERRORED);
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertNull(open(Feature.JUNK_FILES));
        allowOpens(Settings.ACTION_USAGE_ACCESS_SETTINGS, PermissionFlowActivity.REQUEST_CODE_USAGE);
        appOp(AppOpsManager.OPSTR_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED);
        // Usage is granted but storage is still missing, so this result moves on to the storage
        // step and opens no screen.
        home.onActivityResult(PermissionFlowActivity.REQUEST_CODE_USAGE, Activity.RESULT_OK, null);
        assertNull(started());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The storage grant completes the chain, and the junk file screen opens.
        home.onRequestPermissionsResult(PermissionFlowActivity.REQUEST_CODE_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(JunkFileActivity.class.getName(), started());
    }

    @Test
    public void overlayGateReplaysOnceGranted() throws Exception {
        // Overlay refused, so the wrapped call waits behind the overlay gate.
        ShadowSettings.setCanDrawOverlays(false);
        // The lambda returns null because the method takes a value-returning callback; on grant
        // the callback opens accessibility settings.
        home.runWithOverlayPermission(() -> {
            home.openAccessibilitySettings();
            return null;
        });
        allowOpens(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, PermissionFlowActivity.REQUEST_CODE_OVERLAY);
        home.onActivityResult(PermissionFlowActivity.REQUEST_CODE_OVERLAY, Activity.RESULT_CANCELED, null);
        // Cancelled while overlay is still refused, so nothing starts.
        assertNull(shadow.getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(true);
        home.onActivityResult(PermissionFlowActivity.REQUEST_CODE_OVERLAY, Activity.RESULT_OK, null);
        // Once granted, both the guide for accessibility settings and the settings screen itself
        // start.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadow.getNextStartedActivity().getStringExtra(GuildPermissionActivity.EXTRA_ACTION));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void notificationCleanerGuidesFirstThenOpensByTheListenersState() {
        // The first open shows the one-time guide, whatever the access state.
        assertEquals(NotificationCleanGuildActivity.class.getName(), open(Feature.NOTIFICATION_CLEANER));
        // The second open lacks listener access, so it goes to the dialog instead.
        assertNull(open(Feature.NOTIFICATION_CLEANER));
        allowOpens(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, PermissionFlowActivity.REQUEST_CODE_NOTI_ACCESS);
        home.onActivityResult(PermissionFlowActivity.REQUEST_CODE_NOTI_ACCESS, Activity.RESULT_CANCELED, null);
        assertNull(started());
        // Listing the listener component in enabled_notification_listeners is what the
        // enabled-packages check reads.
        Settings.Secure.putString(home.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(home, NotificationListener.class).flattenToString());
        home.onActivityResult(PermissionFlowActivity.REQUEST_CODE_NOTI_ACCESS, Activity.RESULT_OK, null);
        // Access granted with no tracked notifications leads to the setting screen.
        assertEquals(NotificationCleanSettingActivity.class.getName(), started());

        // Starting the service sets NotificationListener.instance, whose id set the flow reads.
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        assertEquals(NotificationCleanSettingActivity.class.getName(), open(Feature.NOTIFICATION_CLEANER));
        // Posting any id, here 7, makes the listener's set non-empty, so the clean screen opens.
        StatusBarNotification posted = new StatusBarNotification(home.getPackageName(), home.getPackageName(), 7, null,
                Process.myUid(), 0, 0, new Notification(), UserHandle.getUserHandleForUid(Process.myUid()), 0);
        listener.onNotificationPosted(posted);
        assertEquals(NotificationCleanActivity.class.getName(), open(Feature.NOTIFICATION_CLEANER));
        // Removing that same id empties the set and sends the flow back to the setting screen.
        listener.onNotificationRemoved(posted);
        assertEquals(NotificationCleanSettingActivity.class.getName(), open(Feature.NOTIFICATION_CLEANER));
    }

    /**
     * A minimal PermissionFragment whose view has the shared bar, used to check padding and the
     * back stack.
     */
    public static class BarFragment extends PermissionFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_screen, container, false);
        }
    }

    @Test
    public void screenChromePadsTheBarAndStacksFragments() {
        int statusBar = StatusBarUtils.getStatusBarHeight(home);
        // Robolectric's framework resources define status_bar_height, so the padding checks
        // compare against a real, positive value.
        assertTrue(statusBar > 0);
        ActivityController<JunkFileActivity> screen = Robolectric.buildActivity(JunkFileActivity.class).setup();
        // The bar's top padding equals the status bar height, leaving room under the transparent
        // bar.
        assertEquals(statusBar, screen.get().findViewById(R.id.layout_padding).getPaddingTop());
        // The bar's back button finishes the screen.
        screen.get().findViewById(R.id.im_back_toolbar).performClick();
        assertTrue(screen.get().isFinishing());

        home.addFragment(new BarFragment(), "bar");
        shadowOf(getMainLooper()).idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("bar");
        // addFragment places fragments into layout_fragment, and their bar gets the same padding.
        assertEquals(R.id.layout_fragment, ((View) fragment.getView().getParent()).getId());
        assertEquals(statusBar, fragment.getView().findViewById(R.id.layout_padding).getPaddingTop());
        // Back pops the fragment off the back stack instead of finishing home.
        home.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("bar"));
    }

    @Test
    public void screensStayInTheAppWideListWhileAlive() {
        ActivityController<JunkFileActivity> screen = Robolectric.buildActivity(JunkFileActivity.class).setup();
        // A screen joins CleanMasterApp.activities on create and leaves it on destroy.
        assertTrue(CleanMasterApp.activities.contains(screen.get()));
        screen.pause().stop().destroy();
        assertFalse(CleanMasterApp.activities.contains(screen.get()));
    }
}
