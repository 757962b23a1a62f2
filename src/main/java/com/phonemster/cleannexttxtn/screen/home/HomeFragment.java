/*
 * Builds the feature list in code, as one button per Feature in declaration order inside a
 * vertical LinearLayout wrapped in a ScrollView, so a button's index equals the feature's ordinal.
 * A tap hands openFeature to AdManager's interstitial as the close callback. The feature opens
 * once the ad closes, or at once when there is no ad.
 */
package com.phonemster.cleannexttxtn.screen.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdManager;
import app.cleaner.core.util.FeatureCatalog;
import app.permission.flow.PermissionFragment;

/** Lists the features; a tap shows the interstitial, then opens the feature. */
public class HomeFragment extends PermissionFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (FeatureCatalog.Feature feature : FeatureCatalog.Feature.values()) {
            Button button = new Button(getContext());
            button.setText(feature.title);
            // Each lambda captures its own feature; requireActivity resolves at tap time, while
            // the fragment is attached.
            button.setOnClickListener(v -> AdManager.getInstance().showInterstitial(requireActivity(), () -> openFeature(feature)));
            list.addView(button);
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(list);
        return scrollView;
    }
}
