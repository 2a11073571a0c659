/*
 * Runs the callback at once if agreement was saved; otherwise it asks first.
 */
package fox.core.protocol;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 替身：隐私协议弹框
 **/
public class PrivacyServiceProtocolDialog {

    public static void show(Activity activity, Runnable callback) {
        if (activity.getPreferences(0).getBoolean("agreed", false)) {
            callback.run();
        } else {
            new AlertDialog.Builder(activity).setMessage("隐私政策和服务协议")
                    .setPositiveButton("同意", (d, w) -> {
                        activity.getPreferences(0).edit().putBoolean("agreed", true).apply();
                        callback.run();
                    }).setNegativeButton("不同意", (d, w) -> activity.finish()).show();
        }
    }
}
