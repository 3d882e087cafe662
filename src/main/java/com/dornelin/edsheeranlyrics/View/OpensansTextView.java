package com.dornelin.edsheeranlyrics.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView set in the app's font asset, which is read once and shared by every such view.
 */
public class OpensansTextView extends AppCompatTextView {

    public static Typeface typeface;

    public OpensansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
        }
        setTypeface(typeface);
    }
}
