/*
 * Small replacement for SpinKit's spinner view, which is not served here: a plain indeterminate
 * ProgressBar that layouts can use under the same name.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
