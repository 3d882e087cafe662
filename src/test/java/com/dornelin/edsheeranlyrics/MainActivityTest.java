package com.dornelin.edsheeranlyrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dornelin.edsheeranlyrics.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFourTabsAndEachTabSetsTitleAndRightIcon() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.mViewPagerTabs.getTabCount());
        assertEquals("News", activity.title.getText().toString());
        assertEquals(R.drawable.reload, shadowOf(activity.rightIcon.getDrawable()).getCreatedFromResId());

        activity.mViewPagerTabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Songs", activity.title.getText().toString());
        assertEquals(R.drawable.search, shadowOf(activity.rightIcon.getDrawable()).getCreatedFromResId());

        activity.mViewPagerTabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("More", activity.title.getText().toString());
        assertEquals(View.INVISIBLE, activity.rightIcon.getVisibility());
    }
}
