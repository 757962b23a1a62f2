/*
 * A base fragment that applies status-bar top padding to its layout and forwards feature launches
 * to its host activity's permission-gated openFeature.
 */
package app.permission.flow;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.cleaner.core.util.FeatureCatalog;
import app.cleaner.core.util.StatusBarUtils;

import com.phonemster.cleannexttxtn.R;

public class PermissionFragment extends Fragment {
    public View paddingLayout;

    public void openFeature(FeatureCatalog.Feature feature) {
        // The cast assumes the host is a PermissionFlowActivity; any other host throws
        // ClassCastException. A detached fragment does nothing.
        if (getActivity() != null)
            ((PermissionFlowActivity) getActivity()).openFeature(feature);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //padding layout
        paddingLayout = view.findViewById(R.id.layout_padding);
        // Same padding rule as the activity: a status bar height of zero keeps the layout's own
        // padding.
        if (paddingLayout != null) {
            if (StatusBarUtils.getStatusBarHeight(getActivity()) > 0) {
                paddingLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
            }
            StatusBarUtils.setupStatusBar(getActivity());
        }
    }
}
