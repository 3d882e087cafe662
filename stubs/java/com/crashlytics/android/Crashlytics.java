/*
 * Stand-in for the Crashlytics crash reporter, which is not served here and is not rebuilt: it
 * sends nothing anywhere and only logs each key it is given, under the tag "Crashlytics".
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void setString(String key, String value) {
        Log.i("Crashlytics", key + "=" + value);
    }
}
