/*
 * The result screen. It reads the feature value extra, writes a done line for the matching
 * feature, and asks AdManager for a native ad in the layout's placeholder.
 */
package com.phonemster.cleannexttxtn.screen.result;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.phonemster.cleannexttxtn.R;
import com.phonemster.cleannexttxtn.screen.BaseScreenActivity;

import app.ads.AdManager;
import app.cleaner.core.util.FeatureCatalog;

/** Reports on the feature whose value came in the "data open result screen" extra, over a native ad. */
public class ResultAcitvity extends BaseScreenActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 when the extra is missing; no feature has -1, so the text stays as the layout left
        // it.
        int value = getIntent().getIntExtra("data open result screen", -1);
        for (FeatureCatalog.Feature feature : FeatureCatalog.Feature.values()) {
            // Values are distinct, so at most one feature matches; the shortcut matches on its own
            // value, 11.
            if (feature.value == value) {
                ((TextView) findViewById(R.id.tv_result)).setText(getString(R.string.result_done, getString(feature.title)));
            }
        }
        AdManager.getInstance().loadNative(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_result;
    }
}
