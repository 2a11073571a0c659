/*
 * Reads and writes values in one private SharedPreferences file named "yuoa".
 */
package cn.com.torlario.yuoa.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    public static Object get(Context context, String key, Object defaultValue) {
        // Reading through getAll returns the value with whatever type it was stored as; the
        // default is used only when the key is absent.
        Object value = context.getSharedPreferences("yuoa", 0).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences("yuoa", 0).edit();
        (object instanceof Boolean ? editor.putBoolean(key, (Boolean) object) : editor.putString(key, (String) object)).apply();
    }
}
