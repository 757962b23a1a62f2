/*
 * A confirmation dialog in the permission flow. newInstance stores the permission or settings
 * action together with the action to run. onCreateDialog builds an alert whose message names the
 * access through accessName, and only the positive button runs the stored action.
 * GuildPermissionActivity uses accessName too, so the guide names the same access. The flow's
 * tests find the dialog by its class name used as fragment tag.
 */
package com.phonemster.cleannexttxtn.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.phonemster.cleannexttxtn.R;

/**
 * Says which access the app needs. Allow runs the given action, which opens the system screen for
 * it; cancel does nothing.
 */
public class DialogAskPermission extends DialogFragment {
    /**
     * Either a manifest permission name or a Settings action string; accessName maps both kinds.
     */
    public String permission;
    /**
     * Runs on the main thread from the button click; in the flow it starts the settings screen for
     * a result and the guide over it.
     */
    public Runnable onAllow;

    public static DialogAskPermission newInstance(String permission, Runnable onAllow) {
        DialogAskPermission dialog = new DialogAskPermission();
        dialog.permission = permission;
        dialog.onAllow = onAllow;
        // Keeps the action across a rotation, as it can't go into the arguments.
        dialog.setRetainInstance(true);
        return dialog;
    }

    /** The name of the access that a permission or a settings action stands for. */
    public static String accessName(Context context, String permission) {
        // permission must not be null, since a String switch calls hashCode on it before comparing
        // with equals.
        switch (permission) {
            case Settings.ACTION_USAGE_ACCESS_SETTINGS:
                return context.getString(R.string.access_usage);
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return context.getString(R.string.access_storage);
            case Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS:
                return context.getString(R.string.access_notification);
            case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                return context.getString(R.string.access_overlay);
            case Settings.ACTION_MANAGE_WRITE_SETTINGS:
                return context.getString(R.string.access_write_settings);
            // Any other string falls here, ACTION_ACCESSIBILITY_SETTINGS included, which is how
            // the guide for accessibility settings gets its name.
            default:
                return context.getString(R.string.access_accessibility);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The negative button has a null listener, so cancel only dismisses; the message fills the
        // access name into the permission_message format.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.permission_needed)
                .setMessage(getString(R.string.permission_message, accessName(requireContext(), permission)))
                .setPositiveButton(R.string.allow, (dialog, which) -> onAllow.run())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
