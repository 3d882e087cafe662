package com.dornelin.edsheeranlyrics;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host, Robolectric (there is no device here): launches MainActivity
 * through BaseApplication, then shows each tab in turn and prints what the screen shows. Not a
 * test; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] tabs = activity.getResources().getStringArray(R.array.tab_title);
        System.out.println("Tabs: " + String.join(" | ", tabs));
        for (int tab = 0; tab < tabs.length; tab++) {
            activity.mViewPagerTabs.getTabAt(tab).select();
            RecyclerView list = activity.mViewPagerAdapter.getItem(tab).getView().findViewById(R.id.recyclerView);
            // The News tab's page arrives from the news server.
            for (int i = 0; i < 100 && list != null && list.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println();
            System.out.println("== " + activity.title.getText() + " =="
                    + (activity.rightIcon.getVisibility() == View.VISIBLE ? "" : " (no right icon)"));
            for (int row = 0; list != null && row < list.getChildCount(); row++) {
                System.out.println("  " + texts(list.getChildAt(row)));
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().replace('\n', ' ').trim();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) out.append(out.length() > 0 ? " | " : "").append(text);
        }
        return out.toString();
    }
}
