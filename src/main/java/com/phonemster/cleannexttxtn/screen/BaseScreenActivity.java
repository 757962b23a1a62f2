/*
 * Gives every feature screen one layout with the shared bar and writes the activity title into the
 * bar; subclasses change only the layout, through layoutId.
 */
package com.phonemster.cleannexttxtn.screen;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.phonemster.cleannexttxtn.R;

import app.permission.flow.PermissionFlowActivity;

/** A feature screen: the shared bar with the back button and the screen's title. */
public class BaseScreenActivity extends PermissionFlowActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId runs inside onCreate, so an override can't rely on fields a subclass sets
        // later.
        setContentView(layoutId());
        ((TextView) findViewById(R.id.tv_title)).setText(getTitle());
    }

    /** The screen's layout, which holds the shared bar. */
    protected int layoutId() {
        return R.layout.activity_screen;
    }
}
