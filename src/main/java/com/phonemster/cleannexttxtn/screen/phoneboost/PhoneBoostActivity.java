/*
 * A boost screen shared by several features. start puts the Feature enum in the intent as a
 * Serializable extra under EXTRA_FEATURE, so the screen knows which feature it serves.
 */
package com.phonemster.cleannexttxtn.screen.phoneboost;

import android.app.Activity;
import android.content.Intent;

import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

import app.cleaner.core.util.FeatureCatalog;

public class PhoneBoostActivity extends BaseScreenActivity {
    public static final String EXTRA_FEATURE = "feature";

    /** Opens the boost for phone boost, CPU cooler or battery saver. */
    public static void start(Activity activity, FeatureCatalog.Feature feature) {
        activity.startActivity(new Intent(activity, PhoneBoostActivity.class).putExtra(EXTRA_FEATURE, feature));
    }
}
