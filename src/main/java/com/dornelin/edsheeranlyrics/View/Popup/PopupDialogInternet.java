/*
 * Alert dialog built with a no-internet message and a single OK button; callers still have to call
 * show on it.
 */
package com.dornelin.edsheeranlyrics.View.Popup;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dornelin.edsheeranlyrics.R;

/**
 * Tells the user that there is no internet connection.
 */
public class PopupDialogInternet extends AlertDialog {

    public PopupDialogInternet(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.msg_no_internet));
        // A null listener gives the button no action of its own, so tapping OK only dismisses the
        // dialog.
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
