/*
 * Attaches the device density string from SizeUtils to Crashlytics reports as soon as the
 * application process is created.
 */
package com.dornelin.edsheeranlyrics.Activity;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.dornelin.edsheeranlyrics.Utility.SizeUtils;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Crashlytics.setString("Density", SizeUtils.getDpiDevice());
    }

}
