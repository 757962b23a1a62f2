/*
 * Two helpers for edge-to-edge screens: one reads the status bar height from the platform's dimen
 * resource, and the other lets the window draw under a transparent status bar, so screens add that
 * height as top padding.
 */
package app.cleaner.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    /** The system status bar's height in px, or 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no such resource, hence the id > 0 check.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lets the window draw behind a transparent status bar; screens pad layout_padding for it. */
    public static void setupStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_STABLE keeps the insets the same whether or not the bars show, so the padding
        // doesn't jump.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
