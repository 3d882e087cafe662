/*
 * Lazily created holder for a private preferences file that stores and returns the chosen language
 * code.
 */
package com.dornelin.edsheeranlyrics.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    /**
     * This field is static, so each constructor call replaces the file handle that every instance
     * uses.
     */
    public static SharedPreferences pre;
    public static SharedPreferencesUtils INSTANCE;

    public SharedPreferencesUtils(Context context) {
        pre = context.getSharedPreferences("Data", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SharedPreferencesUtils(context);
        }
        return INSTANCE;
    }

    public void saveLanguage(String language) {
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("language", language);
        editor.apply();
    }

    public String getLanguage() {
        // Falls back to en_US until saveLanguage has stored a value.
        return pre.getString("language", "en_US");
    }
}
