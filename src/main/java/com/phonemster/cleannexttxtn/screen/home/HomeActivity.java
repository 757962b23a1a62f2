/*
 * The launcher screen. After the base flow setup it shows its layout, asks AdManager for a banner
 * in the content view, preloads an interstitial for the first tap, then adds HomeFragment.
 */
package com.phonemster.cleannexttxtn.screen.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.phonemster.cleannexttxtn.R;

import app.ads.AdManager;
import app.permission.flow.PermissionFlowActivity;

/** The launcher: the feature list over a banner ad. */
public class HomeActivity extends PermissionFlowActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AdManager.getInstance().loadBanner(this, findViewById(android.R.id.content));
        AdManager.getInstance().loadInterstitial(this);
        // Only on a fresh start: after recreation the fragment manager restores HomeFragment, and
        // adding it again would stack a second list.
        if (savedInstanceState == null) {
            addFragment(new HomeFragment(), HomeFragment.class.getName());
        }
    }
}
