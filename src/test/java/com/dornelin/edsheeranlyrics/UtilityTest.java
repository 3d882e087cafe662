/*
 * Checks the shared-preferences singleton and the display-size helpers under Robolectric. The
 * language test clears the static INSTANCE so getInstance has to build a fresh object. The size
 * test fixes the screen with qualifiers and then switches density to see how each bucket is
 * reported.
 */
package com.dornelin.edsheeranlyrics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;



import com.dornelin.edsheeranlyrics.Utility.SharedPreferencesUtils;
import com.dornelin.edsheeranlyrics.Utility.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void languageDefaultsToEnUsUntilSavedAndIsKeptForANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the singleton forces a new instance; with nothing saved, the language reads as
        // "en_US".
        SharedPreferencesUtils.INSTANCE = null;
        assertEquals("en_US", SharedPreferencesUtils.getInstance(context).getLanguage());
        SharedPreferencesUtils.getInstance(context).saveLanguage("vi_VN");
        assertEquals("vi_VN", SharedPreferencesUtils.getInstance(context).getLanguage());
        // Clearing it again shows that "vi_VN" was persisted, not just held in memory.
        SharedPreferencesUtils.INSTANCE = null;
        assertEquals("vi_VN", SharedPreferencesUtils.getInstance(context).getLanguage());
    }

    @Test
    public void sizesFollowTheDisplay() {
        // xhdpi is twice dp, so 360x640 dp gives the 720x1280 px screen the expected values are
        // based on.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("xhdpi", SizeUtils.getDpiDevice());
        assertEquals(720, SizeUtils.getScreenWidth());
        assertEquals(1280, SizeUtils.getScreenHeight());
        assertEquals(64, SizeUtils.raitoHeight(activity, 12));
        assertEquals(320.0, SizeUtils.raito(activity, 4.0), 0.0);
        TextView textView = new TextView(activity);
        SizeUtils.autoTextSize(activity, textView, 20);
        assertEquals(36f, textView.getTextSize(), 0f);

        RuntimeEnvironment.setQualifiers("420dpi");
        // A density outside the named buckets is reported as "Undefine".
        assertEquals("Undefine", SizeUtils.getDpiDevice());
        RuntimeEnvironment.setQualifiers("ldpi");
        assertEquals("ldpi", SizeUtils.getDpiDevice());
    }
}
