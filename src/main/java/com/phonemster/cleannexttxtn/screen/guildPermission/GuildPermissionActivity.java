/*
 * A guide screen started alongside a settings screen. start puts the settings action in an extra,
 * and onCreate turns it into an access name through DialogAskPermission.accessName. It writes that
 * name into the bar's title view, replacing the activity title BaseScreenActivity put there.
 */
package com.phonemster.cleannexttxtn.screen.guildPermission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.phonemster.cleannexttxtn.R;
import com.phonemster.cleannexttxtn.dialog.DialogAskPermission;
import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

/** The guide shown over a settings screen: says what to switch on there. */
public class GuildPermissionActivity extends BaseScreenActivity {
    /**
     * The key contains a space, so readers should use this constant and not retype it.
     */
    public static final String EXTRA_ACTION = "settings action";

    public static void start(Activity activity, String action) {
        activity.startActivity(new Intent(activity, GuildPermissionActivity.class).putExtra(EXTRA_ACTION, action));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because accessName switches on it.
        String access = DialogAskPermission.accessName(this, getIntent().getStringExtra(EXTRA_ACTION));
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.guide_message, access));
    }
}
