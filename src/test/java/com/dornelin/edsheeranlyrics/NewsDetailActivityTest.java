package com.dornelin.edsheeranlyrics;

import static com.dornelin.edsheeranlyrics.NewsFragmentTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dornelin.edsheeranlyrics.APIConnection.APIConnection;
import com.dornelin.edsheeranlyrics.APIConnection.ApiUtils;
import com.dornelin.edsheeranlyrics.Activity.MainActivity;
import com.dornelin.edsheeranlyrics.Activity.SubActivity.CopyrightActivity;
import com.dornelin.edsheeranlyrics.Activity.SubActivity.NewsDetailActivity;
import com.dornelin.edsheeranlyrics.Fragment.NewsFragment;
import com.dornelin.edsheeranlyrics.Model.NewsData;
import com.dornelin.edsheeranlyrics.Utility.MyFind;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Before
    @After
    public void resetLoading() {
        // The static news loading flag is cleared around each test so that one test's load never
        // blocks the next.
        NewsFragment.isLoading = false;
    }

    /**
     * Returns only once the screen has passed its HTML to the web view through
     * loadDataWithBaseURL, so callers can read it right away.
     */
    private static NewsDetailActivity open(Intent intent) throws Exception {
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        await(() -> shadowOf(detail.myWebview).getLastLoadDataWithBaseURL() != null);
        return detail;
    }

    private static Intent firstNews() throws Exception {
        // Fetches the page at 0 synchronously and hands its first item to the screen under the
        // data extra.
        NewsData news = ApiUtils.getInstance().service.findLimitSingerNewsList(6, 0).execute().body().get(0);
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", news);
    }

    private static NewsDetailActivity openFirstNews() throws Exception {
        return open(firstNews());
    }

    @Test
    public void tappedRowOpensItsCrawledArticleWithShareCopyrightAndBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsFragment list = (NewsFragment) main.mViewPagerAdapter.getItem(0);
        // Waits until the first page of 10 rows has arrived; row 1 is tapped next.
        await(() -> list.newsAdapter.getItemCount() == 10);
        NewsData row = list.newsAdapter.getData().get(1);
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());

        NewsDetailActivity detail = open(intent);
        String html = shadowOf(detail.myWebview).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h1>" + row.getNewsTitle() + "</h1>"));
        // Article images get half the screen width less 10; a screen 320 pixels wide would give
        // 320 / 2 - 10 = 150.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels / 2 - 10;
        assertTrue(html.contains("<img width=\"" + width + "\""));

        detail.findViewById(R.id.shareNewsBtn).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the article's URL, not its text.
        assertEquals(row.getNewsUrl(), send.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.copyrightBtn).performClick();
        Intent copyright = shadowOf(detail).getNextStartedActivity();
        assertEquals(CopyrightActivity.class.getName(), copyright.getComponent().getClassName());
        assertEquals(row.getNewsTitle(), copyright.getStringExtra("songName"));
        assertEquals(row.getNewsUrl(), copyright.getStringExtra("copyrightUrl"));

        detail.findViewById(R.id.backBtn).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void settingsSheetSlidesInAndOutAndFontSegmentsSetZoomAndHighlight() throws Exception {
        NewsDetailActivity detail = openFirstNews();
        detail.findViewById(R.id.settingBtn).performClick();
        // 600 ms lets the slide-in finish, leaving the sheet at its resting bottom margin of 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, detail.opacityView.getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) detail.bottomSheetView.getLayoutParams()).bottomMargin);
        // Tapping the dim overlay slides the sheet out and hides the overlay again.
        detail.opacityView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, detail.opacityView.getVisibility());

        int dark = ContextCompat.getColor(detail, R.color.colorPrimaryDark);
        // Each row holds a segment's button, the text zoom it sets (small 75, large 150, medium
        // 100), and the ids of its background and its label.
        int[][] segments = {
                {R.id.smallFont, 75, R.id.smallFontBackground, R.id.snallText},
                {R.id.largeFont, 150, R.id.largeFontBackground, R.id.largeText},
                {R.id.mediumFont, 100, R.id.mediumFontBackground, R.id.mediumText}};
        for (int[] picked : segments) {
            detail.findViewById(picked[0]).performClick();
            assertEquals(picked[1], detail.myWebview.getSettings().getTextZoom());
            for (int[] s : segments) {
                GradientDrawable background = (GradientDrawable) detail.findViewById(s[2]).getBackground();
                // Only the picked segment has a dark background with white text; every other
                // segment is white with dark text, so the highlight moves rather than piling up.
                assertEquals(s == picked ? dark : Color.WHITE, background.getColor().getDefaultColor());
                TextView text = detail.findViewById(s[3]);
                assertEquals(s == picked ? Color.WHITE : dark, text.getCurrentTextColor());
            }
        }
    }

    @Test
    public void brightnessWritesTheSettingWhenAllowedElseAsksForTheGrant() throws Exception {
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // With the setting at 51, the bar starts at 51 * 100 / 255 = 20.
        NewsDetailActivity detail = openFirstNews();
        // the setting's 0-255 scale is shown on the bar's 0-100 one
        assertEquals(20, detail.brightnessSeek.getProgress());
        ContentResolver resolver = detail.getContentResolver();
        // writing settings is allowed here until its app op is denied below
        detail.brightnessSeek.setProgress(40);
        // Bar 40 writes 40 * 255 / 100 = 102 to the setting, and no grant screen is requested.
        assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Denying the write-settings app op for this app sends the next change down the grant
        // path.
        shadowOf(detail.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), detail.getPackageName(), AppOpsManager.MODE_ERRORED);
        detail.brightnessSeek.setProgress(80);
        // At 80 the setting stays at 102, and the system's manage-write-settings screen is started
        // instead.
        assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void articleArrivingAfterTheScreenClosedIsDropped() throws Exception {
        // The intent is built with the real service, before that service is swapped below.
        Intent intent = firstNews();
        APIConnection service = ApiUtils.getInstance().service;
        // the calls' one thread is held until the screen is gone
        CountDownLatch hold = new CountDownLatch(1);
        // The first task parks the executor's only thread on the latch, so a call submitted later
        // cannot run until countDown.
        ExecutorService calls = Executors.newSingleThreadExecutor();
        calls.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        // The shared service is replaced by one whose OkHttp dispatcher runs calls on that held
        // executor, so the screen's article request queues behind the blocked task.
        ApiUtils.getInstance().service = new Retrofit.Builder().baseUrl(new MyFind().getMyFind())
                .client(new OkHttpClient.Builder().dispatcher(new Dispatcher(calls)).build())
                .addConverterFactory(GsonConverterFactory.create()).build().create(APIConnection.class);
        try {
            // The screen goes through its whole lifecycle to destroy while its request is still
            // waiting.
            Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().pause().stop().destroy();
            hold.countDown();
            calls.shutdown();
            // Releasing the latch lets the queued call finish, and awaitTermination gives it up to
            // 10 seconds.
            assertTrue(calls.awaitTermination(10, TimeUnit.SECONDS));
            // Running the main looper delivers the late answer to the destroyed screen; the test
            // passes only if that delivery throws nothing.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restores the original service so later tests use the normal one.
            ApiUtils.getInstance().service = service;
        }
    }
}
