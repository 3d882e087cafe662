/*
 * Drives the main screen's news tab under Robolectric against the live news service and checks the
 * adapter's contents, the paging offset and the error states. Each test builds a MainActivity and
 * takes the NewsFragment from the first pager slot. It then waits for asynchronous results with
 * await, which keeps running the main looper so posted callbacks are delivered. The service and
 * the static loading flag are shared across tests, so reset puts them back before and after each
 * one. The last test depends on that, because it swaps in a service that cannot connect.
 */
package com.dornelin.edsheeranlyrics;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dornelin.edsheeranlyrics.APIConnection.APIConnection;
import com.dornelin.edsheeranlyrics.APIConnection.ApiUtils;
import com.dornelin.edsheeranlyrics.Activity.MainActivity;
import com.dornelin.edsheeranlyrics.Adapter.NewsAdapter;
import com.dornelin.edsheeranlyrics.Fragment.NewsFragment;
import com.dornelin.edsheeranlyrics.Model.NewsData;
import com.dornelin.edsheeranlyrics.View.Popup.PopupDialogInternet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    /**
     * JUnit creates a new instance for each test, so this holds the service as it was before that
     * test changed anything.
     */
    private final APIConnection service = ApiUtils.getInstance().service;

    @Before
    @After
    public void reset() {
        // isLoading is static, so a load left running by one test would otherwise block paging in
        // the next.
        NewsFragment.isLoading = false;
        ApiUtils.getInstance().service = service;
    }

    /**
     * Polls up to 200 times, 50 ms apart, for at most about 10 s. It idles the main looper each
     * time so results posted to the main thread actually run. On timeout it returns quietly and
     * the assertion that follows reports the failure.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static NewsFragment news(MainActivity activity) {
        // The news tab is the pager adapter's item at index 0.
        return (NewsFragment) activity.mViewPagerAdapter.getItem(0);
    }

    /**
     * Collects the titles in adapter order so two lists can be compared as values.
     */
    private static List<String> titles(NewsAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (NewsData n : adapter.getData()) titles.add(n.getNewsTitle());
        return titles;
    }

    @Test
    public void newsTabShowsFirstPageLoadsNextOnceAtTheEndAndReloads() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsFragment news = news(activity);
        NewsAdapter adapter = news.newsAdapter;
        await(() -> adapter.getItemCount() == 10);
        assertEquals(10, adapter.getItemCount());
        // The first row of a page uses the large holder and the next three use CELL_TYPE_2.
        assertTrue(news.recyclerView.findViewHolderForAdapterPosition(0) instanceof NewsAdapter.ViewHolderType1);
        for (int i = 1; i < 4; i++) assertEquals(NewsAdapter.CELL_TYPE_2, adapter.getItemViewType(i));

        // Scrolling to the last of the 10 rows triggers the next page.
        news.recyclerView.scrollToPosition(9);
        await(() -> adapter.getItemCount() >= 20);
        // The pause and second idle give a duplicate load-more call time to land, so the count
        // must still be exactly 20.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, adapter.getItemCount());
        // Index 10 is the first item of the second page.
        assertEquals("Online live stream planned for the weekend", adapter.getData().get(10).getNewsTitle());

        activity.rightIcon.performClick();
        // Reload clears the list at once and disables the icon until the first page is back.
        assertEquals(0, adapter.getItemCount());
        assertFalse(activity.rightIcon.isClickable());
        await(() -> adapter.getItemCount() == 10);
        assertEquals("Sample singer announces a new spring tour", adapter.getData().get(0).getNewsTitle());
        // After reload the offset counts only the 10 items of the first page.
        assertEquals(10, news.offset);
        assertTrue(activity.rightIcon.isClickable());
    }

    @Test
    public void offlineShowsPopupThenFadesInErrorImageAfterOneSecond() {
        // A null active network makes the app treat the device as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        long start = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsFragment news = news(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialogInternet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the error image waits 1 s after the failure, then fades in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 990 - SystemClock.uptimeMillis()));
        assertEquals(0f, news.errorBackground.getAlpha(), 0f);
        assertEquals(View.VISIBLE, news.spinKitView.getVisibility());
        // 1100 ms more passes the delay and the fade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1f, news.errorBackground.getAlpha(), 0f);
        assertEquals(View.GONE, news.spinKitView.getVisibility());
    }

    @Test
    public void savedListIsShownAgainWithoutFetch() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NewsFragment news = news(controller.get());
        await(() -> news.newsAdapter.getItemCount() == 10);
        news.onLoadMore();
        await(() -> news.newsAdapter.getItemCount() == 20);
        List<String> shown = titles(news.newsAdapter);

        controller.recreate();
        // the pager shows the fragment restored by the FragmentManager, not the adapter's new one
        NewsFragment restored = null;
        // If several NewsFragment instances are present, the last one listed is kept.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) restored = (NewsFragment) f;
        }
        // Gives any fetch that recreate might have started time to run, so equal titles and offset
        // 20 show the saved list was reused.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, titles(restored.newsAdapter));
        assertEquals(20, restored.offset);
    }

    @Test
    public void eachPageStartsLargeThenThreeSmallAndUnshuffledDataKeepsItsPos() {
        // setData with true appends a page and assigns layouts from each page's own start.
        NewsAdapter adapter = new NewsAdapter(null);
        adapter.setData(items(10), true);
        adapter.setData(items(6), true);
        // Pages start at 0 and 10, because the first page had 10 items.
        for (int start : new int[]{0, 10}) {
            assertEquals(NewsAdapter.CELL_TYPE_1, adapter.getItemViewType(start));
            for (int i = 1; i < 4; i++) assertEquals(NewsAdapter.CELL_TYPE_2, adapter.getItemViewType(start + i));
        }
        List<NewsData> kept = items(2);
        kept.get(1).setPos(NewsAdapter.CELL_TYPE_1);
        // With false, the appended items at 16 and 17 keep their own pos. That is why 17 is
        // CELL_TYPE_1 although it does not start a page.
        adapter.setData(kept, false);
        assertEquals(NewsAdapter.CELL_TYPE_2, adapter.getItemViewType(16));
        assertEquals(NewsAdapter.CELL_TYPE_1, adapter.getItemViewType(17));
    }

    private static List<NewsData> items(int count) {
        List<NewsData> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(new NewsData());
        return list;
    }

    @Test
    public void offsetAdvancesByWhatArrivedAndAnEmptyPageChangesNothing() throws Exception {
        NewsFragment news = news(Robolectric.buildActivity(MainActivity.class).setup().get());
        await(() -> news.newsAdapter.getItemCount() == 10);
        news.onLoadMore();
        await(() -> news.newsAdapter.getItemCount() == 20);
        assertEquals(20, news.offset);
        news.onLoadMore();
        await(() -> news.newsAdapter.getItemCount() == 23);
        assertEquals(23, news.offset);
        news.onLoadMore();
        // An empty page leaves the count unchanged, so the test waits for the loading flag to
        // clear instead.
        await(() -> !NewsFragment.isLoading);
        assertEquals(23, news.offset);
        assertEquals(23, news.newsAdapter.getItemCount());
    }

    @Test
    public void failedCallEndsOnErrorImageWithoutPopup() throws Exception {
        // Points the shared service at a local address so the request fails while the network
        // still reads as connected.
        ApiUtils.getInstance().service = new Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(APIConnection.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsFragment news = news(activity);
        await(() -> !NewsFragment.isLoading);
        // 2100 ms covers the 1 s delay and the fade. No popup appears because connectivity is
        // present.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(1f, news.errorBackground.getAlpha(), 0f);
        assertEquals(View.GONE, news.spinKitView.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
