/*
 * The JUNK_FILES screen; start launches it without extras from any activity.
 */
package com.phonemster.cleannexttxtn.screen.junkfile;

import android.app.Activity;
import android.content.Intent;

import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

public class JunkFileActivity extends BaseScreenActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, JunkFileActivity.class));
    }
}
