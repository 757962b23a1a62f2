/*
 * Routes a chosen cleaner feature to its screen, first gating it behind the runtime permission or
 * special access that screen needs. It also serves as a base activity that wires up the toolbar
 * back button and status-bar padding. Each runWith method stores the follow-up action in
 * pendingActions, replacing any earlier one, then either runs it at once or shows a permission
 * dialog. The settings screen or system prompt that the dialog opens reports back through
 * onActivityResult or onRequestPermissionsResult, which re-check the grant and run the stored
 * action. Instances also register themselves in the application's activity list for their
 * lifetime.
 */
package app.permission.flow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.cleaner.core.util.FeatureCatalog;
import app.cleaner.core.util.StatusBarUtils;
import app.support.permission.PermissionUtils;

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
import com.phonemster.cleannexttxtn.screen.junkfile.JunkFileActivity;
import com.phonemster.cleannexttxtn.screen.phoneboost.PhoneBoostActivity;
import com.phonemster.cleannexttxtn.screen.result.ResultAcitvity;
import com.phonemster.cleannexttxtn.screen.smartCharger.SmartChargerActivity;
import com.phonemster.cleannexttxtn.service.NotificationListener;
import com.safedk.android.utils.Logger;
import com.testapp.duplicatefileremover.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PermissionFlowActivity extends AppCompatActivity {

    /**
     * Request codes match results back to the permission asked for. 111 is read in
     * onRequestPermissionsResult and 112 to 115 in onActivityResult, so each must stay distinct.
     */
    public static final int REQUEST_CODE_USAGE = 112;
    public static final int REQUEST_CODE_OVERLAY = 113;
    public static final int REQUEST_CODE_NOTI_ACCESS = 114;
    public static final int REQUEST_CODE_SETTING = 115;
    public static final int REQUEST_CODE_STORAGE = 111;

    /**
     * Both views are looked up in setContentView, so they are null before it runs or when the
     * layout lacks the id.
     */
    public ImageView backButton;
    public View paddingLayout;

    /**
     * Holds the action to resume once a permission is granted. Each runWith method clears it
     * before adding, so after any of them it holds exactly one callable, shared by every flow in
     * this activity.
     */
    public List<Callable<Void>> pendingActions = new ArrayList<>();

    /**
     * Dispatches on the enum position rather than the constant, so reordering
     * FeatureCatalog.Feature changes which screen each case opens. Exceptions thrown by the gated
     * actions are dropped silently in most cases and only printed for cases 7 and 11.
     */
    public void openFeature(FeatureCatalog.Feature feature) {
        Intent intent;
        switch (feature.ordinal()) {
            case 0:
                try {
                    // The gates are nested. With usage access granted, the outer lambda runs at
                    // once and calls runWithStoragePermission, which replaces the pending action
                    // with the junk-file launch. Without it, the outer lambda waits in
                    // pendingActions and reaches the storage check only after usage access comes
                    // back granted.
                    runWithUsageAccess(() -> {
                        runWithStoragePermission(() -> {
                            JunkFileActivity.start(PermissionFlowActivity.this);
                            return null;
                        });
                        return null;
                    });
                } catch (Exception ignored) {
                }
                break;
            case 1:
            case 2:
            case 4:
                try {
                    runWithUsageAccess(() -> {
                        // PermissionUtils decides, per feature, whether to pass through the boost
                        // screen or go straight to the result screen.
                        if (PermissionUtils.isBoostNeeded(feature)) {
                            PhoneBoostActivity.start(PermissionFlowActivity.this, feature);
                        } else {
                            openResultScreen(feature);
                        }
                        return null;
                    });
                } catch (Exception ignored) {
                }
                break;
            case 3:
                try {
                    runWithStoragePermission(() -> {
                        Intent i = new Intent(PermissionFlowActivity.this, AntivirusActivity.class);
                        startActivitySafely(PermissionFlowActivity.this, i);
                        return null;
                    });
                } catch (Exception ignored) {
                }
                break;
            case 5:
            case 10:
                intent = new Intent(PermissionFlowActivity.this, GameBoostActivity.class);
                startActivitySafely(PermissionFlowActivity.this, intent);
                break;
            case 6:
                try {
                    runWithUsageAccess(() -> {
                        Intent i = new Intent(PermissionFlowActivity.this, SplashLockActivity.class);
                        startActivitySafely(PermissionFlowActivity.this, i);
                        return null;
                    });
                } catch (Exception ignored) {
                }
                break;
            case 7:
                // Only when write-settings is missing on API 23+ does this path demand usage
                // access and then the write-settings grant. Otherwise the charger screen opens
                // directly, with neither check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(PermissionFlowActivity.this)) {
                    try {
                        runWithUsageAccess(() -> {
                            Callable<Void> callable = () -> {
                                Intent i = new Intent(PermissionFlowActivity.this, SmartChargerActivity.class);
                                startActivitySafely(PermissionFlowActivity.this, i);
                                return null;
                            };
                            // Replaces the usage-access action, which is the one running now, with
                            // the charger launch. The REQUEST_CODE_SETTING result then opens the
                            // charger instead of repeating this lambda.
                            pendingActions.clear();
                            pendingActions.add(callable);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(PermissionFlowActivity.this)) {
                                DialogAskPermission
                                        .newInstance(Settings.ACTION_MANAGE_WRITE_SETTINGS, () -> {
                                            Intent intentChange = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            // The package: URI points the system screen at this
                                            // app's own entry.
                                            intentChange.setData(Uri.parse(new StringBuilder("package:").append(PermissionFlowActivity.this.getPackageName()).toString()));
                                            startActivityForResultSafely(PermissionFlowActivity.this, intentChange, REQUEST_CODE_SETTING);
                                            // The guide activity is started after the settings
                                            // screen so it is launched on top of it; the result
                                            // still returns under REQUEST_CODE_SETTING.
                                            GuildPermissionActivity.start(PermissionFlowActivity.this, Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        })
                                        .show(getSupportFragmentManager(), DialogAskPermission.class.getName());
                            } else {
                                callable.call();
                            }
                            return null;
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    intent = new Intent(PermissionFlowActivity.this, SmartChargerActivity.class);
                    startActivitySafely(PermissionFlowActivity.this, intent);
                }
                break;
            case 8:
                intent = new Intent(PermissionFlowActivity.this, MainActivity.class);
                startActivitySafely(PermissionFlowActivity.this, intent);
                break;
            case 9:
                intent = new Intent(PermissionFlowActivity.this, AppManagerActivity.class);
                startActivitySafely(PermissionFlowActivity.this, intent);
                break;
            case 11:
                // When PermissionUtils says a guide is due, the guide opens and no access check or
                // cleaning screen follows here.
                if (PermissionUtils.shouldShowGuide(feature)) {
                    intent = new Intent(PermissionFlowActivity.this, NotificationCleanGuildActivity.class);
                    startActivitySafely(PermissionFlowActivity.this, intent);
                } else {
                    try {
                        runWithNotificationAccess(() -> {
                            NotificationListener notificationListener = NotificationListener.instance;
                            Intent target;
                            // A null listener instance or an empty notificationIDs list both lead
                            // to the settings screen. Only a listener holding at least one ID
                            // opens the cleaning screen.
                            if (notificationListener != null) {
                                if (!notificationListener.notificationIDs.isEmpty()) {
                                    target = new Intent(PermissionFlowActivity.this, NotificationCleanActivity.class);
                                } else {
                                    target = new Intent(PermissionFlowActivity.this, NotificationCleanSettingActivity.class);
                                }
                                startActivitySafely(PermissionFlowActivity.this, target);
                            } else {
                                target = new Intent(PermissionFlowActivity.this, NotificationCleanSettingActivity.class);
                                startActivitySafely(PermissionFlowActivity.this, target);
                            }
                            return null;
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in the application-wide activity list. onDestroy removes the entry, so the two
        // calls must stay paired or destroyed activities stay referenced.
        CleanMasterApp.activities.add(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CleanMasterApp.activities.remove(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        backButton = findViewById(R.id.im_back_toolbar);
        //padding layout
        paddingLayout = findViewById(R.id.layout_padding);
        if (paddingLayout != null) {
            // Top padding equal to the status bar height keeps content below the status bar. A
            // height of zero leaves the padding as laid out, while the status bar setup still runs
            // whenever the padding view exists.
            if (StatusBarUtils.getStatusBarHeight(this) > 0) {
                paddingLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            }
            StatusBarUtils.setupStatusBar(this);
        }
        // The arrow delegates to onBackPressed, so subclasses that override it control what the
        // toolbar arrow does.
        if (backButton != null)
            backButton.setOnClickListener(v -> onBackPressed());
    }

    // Logs the call and skips a null intent before starting the activity
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call and skips a null intent before starting the activity for a result
    public static void startActivityForResultSafely(FragmentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit. New fragments slide in from
        // the right, and back navigation reverses the motion.
        ft.setCustomAnimations(R.anim.pull_in_right,
                R.anim.push_out_left,
                R.anim.pull_in_left,
                R.anim.push_out_right);

        // A null fragment leaves the begun transaction uncommitted, so nothing changes.
        // addToBackStack lets back remove the fragment. commitAllowingStateLoss permits committing
        // after state is saved, but the change is lost if the activity is recreated.
        if (fragment != null) {
            ft.addToBackStack(null);
            ft.add(R.id.layout_fragment, fragment, tag).commitAllowingStateLoss();
        }
    }

    // Util
    public void runWithNotificationAccess(Callable<Void> callable) throws Exception {
        pendingActions.clear();
        pendingActions.add(callable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (!PermissionUtils.hasNotificationAccess(this)) {
                DialogAskPermission
                        .newInstance(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, () -> {
                            startActivityForResultSafely(PermissionFlowActivity.this, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), REQUEST_CODE_NOTI_ACCESS);
                            GuildPermissionActivity.start(PermissionFlowActivity.this, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        }).show(getSupportFragmentManager(), DialogAskPermission.class.getName());
                return;
            }
        }
        callable.call();
    }

    public void runWithStoragePermission(Callable<Void> callable) throws Exception {
        pendingActions.clear();
        pendingActions.add(callable);
        // Below API 23, storage permissions are granted at install time, so the action runs
        // directly. Both READ and WRITE must be held. Missing either shows the dialog, whose
        // action asks for both together under REQUEST_CODE_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                DialogAskPermission
                        .newInstance(Manifest.permission.READ_EXTERNAL_STORAGE, () -> {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CODE_STORAGE);
                        }).show(getSupportFragmentManager(), DialogAskPermission.class.getName());
                return;
            }
        }
        callable.call();
    }

    public void runWithUsageAccess(Callable<Void> callable) throws Exception {
        pendingActions.clear();
        pendingActions.add(callable);
        // Usage access is checked on every API level. Its settings intent carries no package URI,
        // unlike the overlay and write-settings ones.
        if (!PermissionUtils.hasUsageAccess(this)) {
            DialogAskPermission
                    .newInstance(Settings.ACTION_USAGE_ACCESS_SETTINGS, () -> {
                        startActivityForResultSafely(PermissionFlowActivity.this, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_CODE_USAGE);
                        GuildPermissionActivity.start(PermissionFlowActivity.this, Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    }).show(getSupportFragmentManager(), DialogAskPermission.class.getName());
            return;
        }
        callable.call();
    }

    public void runWithOverlayPermission(Callable<Void> callable) throws Exception {
        pendingActions.clear();
        pendingActions.add(callable);
        // Overlay permission is a runtime check only from API 23, so older devices run the action
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                DialogAskPermission
                        .newInstance(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, () -> {
                            startActivityForResultSafely(PermissionFlowActivity.this, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(new StringBuilder("package:").append(PermissionFlowActivity.this.getPackageName()).toString())), REQUEST_CODE_OVERLAY);
                            GuildPermissionActivity.start(PermissionFlowActivity.this, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        }).show(getSupportFragmentManager(), DialogAskPermission.class.getName());
                return;
            }
        }
        callable.call();
    }

    /**
     * Runs every stored action, printing and skipping any failure so that one throwing action does
     * not stop the rest. The list is left as is afterwards.
     */
    public void runPendingActions() {
        for (Callable<Void> callable : pendingActions)
            try {
                callable.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void openResultScreen(FeatureCatalog.Feature feature) {
        Intent intent = new Intent(PermissionFlowActivity.this, ResultAcitvity.class);
        // Without a feature, the result screen starts with no extra. The key string must match
        // whatever the result screen reads.
        if (feature != null) {
            intent.putExtra("data open result screen", feature.value);
        }
        startActivitySafely(PermissionFlowActivity.this, intent);
    }

    /**
     * Calls the base finish directly, so any subclass override of finish is skipped; being final
     * keeps subclasses from changing this.
     */
    public final void finishActivity() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not read. Each case re-checks the actual permission and runs the pending
        // action only if it is now held. Any other request code falls through and does nothing.
        switch (requestCode) {
            case REQUEST_CODE_OVERLAY:
                // The write-settings and overlay checks exist only from API 23, so below that the
                // result is ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Settings.canDrawOverlays(this)) {
                    return;
                }
                runPendingActions();
                break;
            case REQUEST_CODE_NOTI_ACCESS:
                if (!PermissionUtils.hasNotificationAccess(this))
                    return;
                runPendingActions();
                break;
            case REQUEST_CODE_SETTING:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Settings.System.canWrite(PermissionFlowActivity.this)) {
                    return;
                }
                runPendingActions();
                break;
            case REQUEST_CODE_USAGE:
                if (!PermissionUtils.hasUsageAccess(this))
                    return;
                runPendingActions();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] is checked, which is
        // READ_EXTERNAL_STORAGE because it is requested first. An empty result, as when the
        // request is interrupted, runs nothing.
        if (requestCode == REQUEST_CODE_STORAGE || requestCode == 118) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                for (Callable<Void> callable : pendingActions)
                    try {
                        callable.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                pendingActions.clear();
            }
        }
    }

    /**
     * No result is requested here, so returning from accessibility settings runs no pending
     * action. The guide screen is launched right after the settings screen.
     */
    public void openAccessibilitySettings() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        startActivitySafely(PermissionFlowActivity.this, intent);
        GuildPermissionActivity.start(PermissionFlowActivity.this, Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }
}
