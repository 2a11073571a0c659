/*
 * Adjusts the status bar: transparent with the layout drawn behind it, and dark icons.
 */
package cn.com.torlario.yuoa.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    public static void setTransparentForWindow(Activity activity) {
        activity.getWindow().setStatusBarColor(0);
        // This replaces all UI flags, so call it before setDarkMode, which ORs its flag onto the
        // current ones.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
