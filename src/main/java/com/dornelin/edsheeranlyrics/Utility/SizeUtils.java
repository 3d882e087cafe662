/*
 * Static helpers that derive pixel sizes from screen metrics, scale values against the screen
 * height or width, and name the density bucket.
 */
package com.dornelin.edsheeranlyrics.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class SizeUtils {

    public static int raitoHeight(Context ac, int value) {
        int heightPixels = ac.getResources().getDisplayMetrics().heightPixels;
        // Treats the screen as 240 units tall, so a 1920 px screen with value 10 gives 19200 / 240
        // = 80 px, and integer division drops any remainder.
        return (heightPixels * value) / 240;
    }

    public static double raito(Activity ac, double value) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // Uses double division, so a zero value does not throw and instead gives Infinity for any
        // positive height.
        return height / value;
    }

    public static String getDpiDevice() {
        float density = Resources.getSystem().getDisplayMetrics().density;

        String dpi;
        // The comparisons are exact float matches, so a density between buckets, such as 2.625,
        // falls through to Undefine.
        if (density == 0.75) {
            dpi = "ldpi";
        }
        else if (density == 1.0) {
            dpi = "mdpi";
        }
        else if (density == 1.5) {
            dpi = "hdpi";
        }
        else if (density == 2.0) {
            dpi = "xhdpi";
        }
        else if (density == 3.0) {
            dpi = "xxhdpi";
        }

        else if (density == 4.0) {
            dpi = "xxxhdpi";
        }

        else {
            dpi = "Undefine";
        }

        return dpi;
    }

    public static void autoTextSize(Activity ac, TextView tv, int length) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ac.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Sets the text size in raw pixels, so a 1080 px wide screen with length 20 gives 54 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) width / length);
    }

    public static int getScreenWidth() {
        // Uses the system-wide metrics rather than an Activity's window, unlike raito and
        // autoTextSize.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
