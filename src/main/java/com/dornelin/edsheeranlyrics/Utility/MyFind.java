/*
 * Exposes one native string getter whose library loads when the class initializes.
 */
package com.dornelin.edsheeranlyrics.Utility;

public class MyFind {

    public native String getMyFind();

    static {
        System.loadLibrary("MyFind");
    }
}
