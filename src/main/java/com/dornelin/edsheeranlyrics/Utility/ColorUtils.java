/*
 * Returns an opaque color whose red, green and blue are each drawn independently from 0 to 255.
 */
package com.dornelin.edsheeranlyrics.Utility;

import android.graphics.Color;

import java.util.Random;

public class ColorUtils {

    public static int randomColor() {
        Random random = new Random();
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }
}
