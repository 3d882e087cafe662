/*
 * Stateless helpers over Android services: a connectivity check, HTML entity decoding and the
 * screen height in pixels.
 */
package com.dornelin.edsheeranlyrics.Utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.DisplayMetrics;

public class Utils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline just like a network that exists
        // but is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Decodes HTML entities, so "Salt &amp; Stone" gives "Salt & Stone".
     */
    public static String decodeHtml(String html) {
        return Html.fromHtml(html).toString();
    }

    public static int getHeightScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Reads the default display's metrics from the activity's window manager and returns the
        // height in pixels.
        return displayMetrics.heightPixels;
    }
}
