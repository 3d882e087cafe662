/*
 * Drives the activity's shared helpers through MainActivity. The loading overlay toggles between
 * visible and gone. A server failure shows a toast and a missing network shows the no-internet
 * popup, and both paths hide the overlay. showAnimationView fades a view in.
 */
package com.dornelin.edsheeranlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dornelin.edsheeranlyrics.Activity.MainActivity;
import com.dornelin.edsheeranlyrics.View.Popup.PopupDialogInternet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void loadingOverlayFailureToastNoInternetPopupAndFadeIn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup leaves the overlay hidden.
        assertEquals(View.GONE, activity.linearLayoutLoading.getVisibility());
        activity.showLoading();
        assertEquals(View.VISIBLE, activity.linearLayoutLoading.getVisibility());
        activity.hideLoading();
        assertEquals(View.GONE, activity.linearLayoutLoading.getVisibility());

        activity.showLoading();
        // The overlay is shown before each failure, so the check proves that the failure path
        // itself hides it.
        activity.onFailureLoading();
        assertEquals(activity.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.linearLayoutLoading.getVisibility());

        activity.showLoading();
        // The popup must be showing, not only created, and the overlay must be gone.
        activity.internetFaulure();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialogInternet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.linearLayoutLoading.getVisibility());

        TextView view = new TextView(activity);
        view.setAlpha(0.5f);
        // Whatever alpha the view had, the fade restarts it at 0 and reaches 1 within 1100 ms of
        // looper time.
        activity.showAnimationView(view);
        assertEquals(0f, view.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
