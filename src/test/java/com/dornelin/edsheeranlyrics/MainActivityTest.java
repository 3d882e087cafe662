/*
 * Checks MainActivity's tab bar after setup. There are four tabs, and each selection resets the
 * header title, the right icon and the icon tints: the selected icon in the dark primary color and
 * the others in black. A second test looks for the screen density record that the app writes when
 * it starts.
 */
package com.dornelin.edsheeranlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dornelin.edsheeranlyrics.Activity.MainActivity;
import com.dornelin.edsheeranlyrics.Fragment.MoreFragment;
import com.dornelin.edsheeranlyrics.Utility.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFourTabsAndEachTabSetsTitleRightIconAndTint() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so posted tab setup runs before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.mViewPagerTabs.getTabCount());
        assertEquals("News", activity.title.getText().toString());
        // On the News tab the right icon is the reload drawable, identified by the resource it was
        // created from.
        assertEquals(R.drawable.reload, shadowOf(activity.rightIcon.getDrawable()).getCreatedFromResId());
        // The expected tint is rebuilt here, relying on PorterDuffColorFilter instances comparing
        // equal by color and mode.
        PorterDuffColorFilter selected = new PorterDuffColorFilter(
                ContextCompat.getColor(activity, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        assertEquals(selected, activity.mViewPagerTabs.getTabAt(0).getIcon().getColorFilter());

        activity.mViewPagerTabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Songs", activity.title.getText().toString());
        assertEquals(R.drawable.search, shadowOf(activity.rightIcon.getDrawable()).getCreatedFromResId());
        assertEquals(selected, activity.mViewPagerTabs.getTabAt(2).getIcon().getColorFilter());
        // Selecting Songs turns the News icon back to black.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.black), PorterDuff.Mode.SRC_IN),
                activity.mViewPagerTabs.getTabAt(0).getIcon().getColorFilter());

        activity.mViewPagerTabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("More", activity.title.getText().toString());
        // The More tab hides the right icon with INVISIBLE, which keeps its space in the header.
        assertEquals(View.INVISIBLE, activity.rightIcon.getVisibility());
        assertTrue(activity.mViewPagerAdapter.getItem(3) instanceof MoreFragment);
        // isShown proves the More page is attached and visible, not just created.
        assertTrue(activity.mViewPagerAdapter.getItem(3).getView().isShown());
    }

    @Test
    public void appStartRecordsTheDensityWithTheCrashReporter() {
        // The app's start logs Density= followed by SizeUtils.getDpiDevice() under the crash
        // reporter's tag; any matching entry passes.
        assertNotNull(ShadowLog.getLogsForTag("Crashlytics").stream()
                .filter(log -> log.msg.equals("Density=" + SizeUtils.getDpiDevice())).findFirst().orElse(null));
    }
}
