package ysgq.yuehyf.com.androidframework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide string settings in one preferences file, opened once by init.
 */
public class SharedPreferencesUtils {
    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * An unset key reads as "".
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }
}
