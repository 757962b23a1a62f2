/*
 * Answers access checks for the permission flow. Usage access comes from AppOpsManager and
 * notification access from the list of enabled listener packages. Two per-feature memories live in
 * static state for the life of the process, so after a restart every boost is due again and every
 * guide shows again. Both stateful methods are synchronized on the class, so concurrent callers
 * share one record.
 */
package app.support.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import androidx.core.app.NotificationManagerCompat;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import app.cleaner.core.util.FeatureCatalog;

public class PermissionUtils {

    /** How long a boost holds before the same feature needs one again. */
    public static final long BOOST_INTERVAL_MS = 5 * 60 * 1000;

    private static final Map<FeatureCatalog.Feature, Long> lastBoosts = new EnumMap<>(FeatureCatalog.Feature.class);
    private static final Set<FeatureCatalog.Feature> guidesShown = EnumSet.noneOf(FeatureCatalog.Feature.class);

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean hasNotificationAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** True unless the feature was boosted in the last BOOST_INTERVAL_MS; a true answer counts as the boost. */
    public static synchronized boolean isBoostNeeded(FeatureCatalog.Feature feature) {
        long now = System.currentTimeMillis();
        Long last = lastBoosts.get(feature);
        // Example: boosted at t=0, a call at t=299999 gives false and one at t=300000 gives true,
        // restarting the window. A false answer leaves the record alone, so repeated checks don't
        // extend it.
        if (last != null && now - last < BOOST_INTERVAL_MS) {
            return false;
        }
        lastBoosts.put(feature, now);
        return true;
    }

    /** True the first time it is asked for a feature, false after. */
    public static synchronized boolean shouldShowGuide(FeatureCatalog.Feature feature) {
        // EnumSet.add returns true only when the feature wasn't already in the set.
        return guidesShown.add(feature);
    }
}
