/*
 * Names each cleaner feature with a numeric value and the string resource for its title.
 * HomeFragment makes one button per constant in declaration order, and ResultAcitvity finds the
 * feature again by matching value, so values must stay distinct.
 */
package app.cleaner.core.util;

import com.phonemster.cleannexttxtn.R;

public class FeatureCatalog {

    /**
     * The cleaner features. PermissionFlowActivity.openFeature switches on the ordinal, so the
     * order must stay; value is what the result screen receives.
     */
    public enum Feature {
        JUNK_FILES(1, R.string.junk_files),
        PHONE_BOOST(2, R.string.phone_boost),
        CPU_COOLER(3, R.string.cpu_cooler),
        ANTIVIRUS(4, R.string.antivirus),
        BATTERY_SAVER(5, R.string.battery_saver),
        GAME_BOOSTER(6, R.string.game_booster),
        APP_LOCK(7, R.string.app_lock),
        SMART_CHARGER(8, R.string.smart_charger),
        DUPLICATE_FILES(9, R.string.duplicate_files),
        APP_MANAGER(10, R.string.app_manager),
        /**
         * Reuses GAME_BOOSTER's title and also leads to GameBoostActivity, but keeps its own
         * value, 11.
         */
        GAME_BOOSTER_SHORTCUT(11, R.string.game_booster),
        NOTIFICATION_CLEANER(12, R.string.notification_cleaner);

        /**
         * Runs 1 to 12, one more than the ordinal; a missing extra read as -1 matches none.
         */
        public final int value;
        public final int title;

        Feature(int value, int title) {
            this.value = value;
            this.title = title;
        }
    }
}
