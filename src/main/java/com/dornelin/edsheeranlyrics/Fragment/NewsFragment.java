/*
 * Shows a paged news feed from the API and opens a news item's detail screen on tap. offset counts
 * the items received so far and is sent with SINGER_SN on each request. NewsAdapter appends each
 * page and calls onLoadMore near its end, while the static isLoading flag, shared with the
 * adapter, marks a request in flight. A list saved in onSaveInstanceState is restored into
 * existsNewsList and shown once without a network call, and the activity's refresh action clears
 * everything and reloads from offset 0.
 */
package com.dornelin.edsheeranlyrics.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornelin.edsheeranlyrics.APIConnection.APIConnection;
import com.dornelin.edsheeranlyrics.APIConnection.ApiUtils;
import com.dornelin.edsheeranlyrics.Activity.MainActivity;
import com.dornelin.edsheeranlyrics.Activity.SubActivity.NewsDetailActivity;
import com.dornelin.edsheeranlyrics.Adapter.NewsAdapter;
import com.dornelin.edsheeranlyrics.Interface.OnClickItem;
import com.dornelin.edsheeranlyrics.Interface.OnClickRefresh;
import com.dornelin.edsheeranlyrics.Interface.OnLoadMoreListener;
import com.dornelin.edsheeranlyrics.Model.NewsData;
import com.dornelin.edsheeranlyrics.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment implements OnLoadMoreListener, OnClickItem, OnClickRefresh {
    /**
     * This value is sent unchanged as the first argument of every findLimitSingerNewsList request.
     */
    public final int SINGER_SN = 6;
    public RecyclerView     recyclerView;
    /**
     * This is non-null only between restoring saved state and the first load, which consumes it.
     */
    public List<NewsData>   existsNewsList = null;
    public NewsAdapter      newsAdapter;
    public MainActivity     activity;
    public SpinKitView      spinKitView;
    public int              offset     = 0;
    /**
     * Static, so NewsAdapter reads it without a fragment reference. It is set when a request is
     * queued and cleared on every result.
     */
    public static boolean        isLoading  = false;
    public ImageView        errorBackground;

    public static NewsFragment getInstance() {
        return new NewsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        if (activity != null) {
            // Registers this fragment to receive the activity's refresh action.
            activity.setOnClickRefresh(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        recyclerView        = view.findViewById(R.id.recyclerView);
        spinKitView         = view.findViewById(R.id.spin_kit);
        errorBackground     = view.findViewById(R.id.errorBackground);
        initRecycleView();
        // Restoring after the adapter exists lets the following onResume hand the saved list
        // straight to it.
        restoreInstanceStateFragment(savedInstanceState);
        return view;
    }

    private void initRecycleView() {
        newsAdapter = new NewsAdapter(getActivity());
        newsAdapter.setOnClickNewsItem(this);
        newsAdapter.setOnLoadMoreListener(this);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume before anything has arrived loads: the restored list, or the first page.
        // Later pages come from onLoadMore and the reload from onClickRefresh.
        if (offset == 0) {
            findLimitSingerNewsList();
        }
    }

    // Uses the restored list if there is one, otherwise loads the next page from the API
    private void findLimitSingerNewsList() {
        if (existsNewsList != null) {
            handleReceivedData(existsNewsList, false, true);
        } else {
            ApiUtils.getInstance().getService(getActivity(), new ApiUtils.OnGetService() {
                @Override
                public void onGetService(APIConnection service) {
                    Call<List<NewsData>> call = service.findLimitSingerNewsList(SINGER_SN, offset);
                    // Set just before the request is queued; handleReceivedData clears it on
                    // success, failure and empty results alike.
                    isLoading = true;
                    call.enqueue(new Callback<List<NewsData>>() {
                        @Override
                        public void onFailure(Call<List<NewsData>> call, Throwable t) {
                            Log.e("Test", String.valueOf(t.getMessage()));
                            // A failed call and an unavailable connection both take the same error
                            // path.
                            handleReceivedData(null, true, false);
                        }

                        @Override
                        public void onResponse(Call<List<NewsData>> call, Response<List<NewsData>> response) {
                            // A null body reaches handleReceivedData as no data, which leaves
                            // offset and the list unchanged.
                            handleReceivedData(response.body(), false, false);
                        }
                    });
                }

                @Override
                public void onInternetFailed() {
                    handleReceivedData(null, true, false);
                }
            });
        }
    }

    private void handleReceivedData(final List<NewsData> newsData, boolean error, boolean isRestored) {
        // Cleared first so that the adapter can trigger the next page whatever the outcome.
        isLoading = false;
        if (error) {
            // After a 1000 ms delay, posted through a Handler on the current thread's looper, the
            // spinner is hidden and the error image is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.setEnableRightIcon(true);
                    spinKitView.setVisibility(View.GONE);
                    activity.showAnimationView(errorBackground);
                }
            }, 1000);
        } else {
            if (newsData != null) {
                // Restored items are added without randomizing, so they keep their saved layout
                // types. existsNewsList is dropped so that the next load goes to the API.
                if (isRestored) {
                    existsNewsList = null;
                    newsAdapter.setData(newsData, false);
                } else
                    newsAdapter.setData(newsData, true);
                // offset advances by the page size: after two pages of 10 items it is 20, the
                // value sent with the next request.
                offset += newsData.size();
                spinKitView.setVisibility(View.GONE);
                activity.setEnableRightIcon(true);
            }
        }
    }

    private void restoreInstanceStateFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            existsNewsList = savedInstanceState.getParcelableArrayList("newsList");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty list is saved. The cast relies on NewsAdapter holding an ArrayList,
        // which its constructor creates.
        if (newsAdapter.getData().size() > 0) {
            outState.putParcelableArrayList("newsList", (ArrayList<? extends Parcelable>) newsAdapter.getData());
        }
    }

    @Override
    public void onLoadMore() {
        findLimitSingerNewsList();
    }

    @Override
    public void onClickItem(int position) {
        NewsData newsData = newsAdapter.getNewsByPosition(position);
        if (newsData != null) {
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            // The selected NewsData goes to NewsDetailActivity under the "data" extra.
            intent.putExtra("data", newsData);
            startActivity(intent);
        }
    }

    @Override
    public void onClickRefresh() {
        refreshData();
    }

    private void refreshData() {
        // offset must be 0 before the request so that the reload starts from the first page. The
        // adapter is emptied so the new page is not appended after old items, and the error image
        // is hidden by zeroing its alpha.
        offset = 0;
        errorBackground.setAlpha(0f);
        newsAdapter.clearData();
        spinKitView.setVisibility(View.VISIBLE);
        findLimitSingerNewsList();
    }
}
