/*
 * Checks the shared ApiUtils singleton in two ways. While a network is active, getService hands
 * the callback the singleton's own service. With no active network, it reports offline through the
 * callback and shows the no-internet popup. The service's news calls are then run synchronously to
 * check the last page and what lies past it, that news links share one server, and that crawling
 * an article fills in its title and the requested width.
 */
package com.dornelin.edsheeranlyrics;

import static com.dornelin.edsheeranlyrics.NewsFragmentTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.dornelin.edsheeranlyrics.APIConnection.APIConnection;
import com.dornelin.edsheeranlyrics.APIConnection.ApiUtils;
import com.dornelin.edsheeranlyrics.Activity.MainActivity;
import com.dornelin.edsheeranlyrics.Fragment.NewsFragment;
import com.dornelin.edsheeranlyrics.Model.NewsData;
import com.dornelin.edsheeranlyrics.View.Popup.PopupDialogInternet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsTest {

    /**
     * isLoading is static, so it is reset before and after each test to keep one test's news load
     * from leaking into the next.
     */
    @Before
    @After
    public void resetLoading() {
        NewsFragment.isLoading = false;
    }

    @Test
    public void getServiceHandsTheServiceOnOnlineAndReportsOffline() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the news load that the activity's setup started to finish before the callback
        // is exercised.
        await(() -> !NewsFragment.isLoading);
        List<String> calls = new ArrayList<>();
        ApiUtils.OnGetService callback = new ApiUtils.OnGetService() {
            @Override
            public void onGetService(APIConnection service) {
                // Records service only when the callback receives the exact instance the singleton
                // holds.
                calls.add(service == ApiUtils.getInstance().service ? "service" : "another");
            }

            @Override
            public void onInternetFailed() {
                calls.add("offline");
            }
        };
        ApiUtils.getInstance().getService(activity, callback);
        assertEquals(Arrays.asList("service"), calls);
        assertNull(ShadowDialog.getLatestDialog());

        // Removing the active network sends the second call down the offline branch.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ApiUtils.getInstance().getService(activity, callback);
        assertEquals(Arrays.asList("service", "offline"), calls);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialogInternet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverPagesAndCrawlsAsTheAppReadsThem() throws Exception {
        APIConnection service = ApiUtils.getInstance().service;
        Call<List<NewsData>> lastPage = service.findLimitSingerNewsList(6, 20);
        // Resolving / keeps only the scheme and host of the request, the prefix that every news
        // URL and image URL on the page must share.
        String base = lastPage.request().url().resolve("/").toString();
        List<NewsData> page = lastPage.execute().body();
        assertEquals(3, page.size());
        for (NewsData news : page) {
            assertTrue(news.getNewsUrl().startsWith(base));
            assertTrue(news.getNewsImage().startsWith(base));
        }
        // The call at 20 returns the last page of 3 items; the call at 30 is past the end and
        // returns an empty list, not an error.
        assertEquals(0, service.findLimitSingerNewsList(6, 30).execute().body().size());

        // The 530 passed here comes back as width="530" in the crawled HTML.
        String html = service.crawlingHtml(page.get(0).getNewsUrl(), 530).execute().body().getContentDetail();
        assertTrue(html.contains("<h1>" + page.get(0).getNewsTitle() + "</h1>"));
        assertTrue(html.contains("width=\"530\""));
        // An article that does not exist gives an unsuccessful response rather than a body.
        assertFalse(service.crawlingHtml(base + "articles/999.html", 530).execute().isSuccessful());
    }
}
