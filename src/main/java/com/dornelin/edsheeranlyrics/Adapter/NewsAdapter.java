/*
 * Feeds a RecyclerView of news items in two cell layouts, chosen for each item from its pos value.
 * Data only grows through setData, which appends each batch and, when asked, first gives every
 * item a layout type through randomData; clearData empties it. Binding fills the title, the
 * optional time and an image loaded by Picasso, and routes the row click to the OnClickItem
 * listener with the bound position. It fades in rows the first time they are reached, and asks the
 * OnLoadMoreListener for more once one of the last four rows is bound while NewsFragment.isLoading
 * is false.
 */
package com.dornelin.edsheeranlyrics.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.Fragment.NewsFragment;
import com.dornelin.edsheeranlyrics.Interface.OnClickItem;
import com.dornelin.edsheeranlyrics.Interface.OnLoadMoreListener;
import com.dornelin.edsheeranlyrics.Model.NewsData;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type values are returned by getItemViewType and matched against NewsData.getPos;
     * 1 selects item_news_1 and every other value selects item_news_2.
     */
    public static final int CELL_TYPE_1 = 1;
    public static final int CELL_TYPE_2 = 2;
    public List<NewsData> newsDataList;
    public Activity            activity;
    /**
     * This is the highest position that has already faded in; it starts at -1 so that position 0
     * animates.
     */
    public int lastPosition = -1;
    public OnLoadMoreListener  mOnLoadMoreListener;
    public OnClickItem         mClickItemListener;

    public NewsAdapter(Activity activity) {
        this.activity = activity;
        newsDataList = new ArrayList<>();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Appends rather than replaces, so callers paging in batches get one growing list. With
     * needRandom, the items of the passed list get their pos overwritten before they are added.
     */
    public void setData(List<NewsData> newsData, boolean needRandom) {
        this.newsDataList.addAll(randomData(newsData, needRandom));
        notifyDataSetChanged();
    }
    public void clearData() {
        this.newsDataList.clear();
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int cellType) {
        View view;
        // Any type other than CELL_TYPE_1 falls to the second layout, which matches
        // getItemViewType, since it only ever returns 1 or 2.
        switch (cellType) {
            case CELL_TYPE_1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_1, viewGroup, false);
                return new ViewHolderType1(view);
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_2, viewGroup, false);
                return new ViewHolderType2(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (newsDataList.size() < 1) return;
        // Prefetch trigger: with 20 items, binding any of positions 16 to 19 calls onLoadMore,
        // unless the shared NewsFragment.isLoading flag marks a request as running.
        if (position >= getItemCount() - 4 && !NewsFragment.isLoading) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }

        }
        NewsData newsData = newsDataList.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case CELL_TYPE_1:
                // The instanceof checks keep a holder of the other layout from being cast when the
                // view type and the holder disagree.
                if (holder instanceof ViewHolderType1) {
                    ViewHolderType1 views = (ViewHolderType1) holder;
                    initData(views.mRootLayout, views.newsTitle, null, views.newsImage, newsData, position);
                    setFadeAnimation(views.mRootLayout, position);

                }
                break;
            case CELL_TYPE_2:
                if (holder instanceof ViewHolderType2) {
                    ViewHolderType2 views = (ViewHolderType2) holder;
                    initData(views.mRootLayout, views.newsTitle, views.newsTime, views.newsImage, newsData, position);
                    setFadeAnimation(views.mRootLayout, position);
                }
                break;
        }
    }

    private void initData(ConstraintLayout root, OpensansTextView title, OpensansTextView time,
                          ImageView newsImage, NewsData data, final int position){
        // Only ViewHolderType2 has a time view; the type 1 path passes null here, so the time is
        // skipped.
        if (time != null)
            time.setText(data.getNewsTime());
        title.setText(data.getNewsTitle());
        Picasso.with(activity).load(data.getNewsImage()).into(newsImage);
        // The listener reports the position as it was when this row was bound.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickItemListener != null) {
                    mClickItemListener.onClickItem(position);
                }
            }
        });
    }

    public void setOnClickNewsItem(OnClickItem clickItem){
        mClickItemListener = clickItem;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a pos of exactly 1 yields the first layout; any other value gives CELL_TYPE_2.
        if (newsDataList.get(position).getPos() == CELL_TYPE_1)
            return CELL_TYPE_1;
        return CELL_TYPE_2;
    }

    @Override
    public int getItemCount() {
        return newsDataList.size();
    }

    public List<NewsData> getData() {
        return newsDataList;
    }

    public NewsData getNewsByPosition(int position) {
        // Returns null rather than throwing for a position at or past the end, and
        // NewsFragment.onClickItem checks for that null.
        if (newsDataList.size() > 0 && position < newsDataList.size()) {
            return newsDataList.get(position);
        }
        return null;
    }

    // First item is large, the next three are small, the rest are picked at random
    private List<NewsData> randomData(List<NewsData> newsList, boolean needRandom) {
        // Without randomizing, items keep whatever pos they already carry, such as the values in a
        // list restored from saved state.
        if (!needRandom) return newsList;
        for (int i = 0; i < newsList.size(); i++) {
            int type = CELL_TYPE_2;
            if (i == 0) type = CELL_TYPE_1;
            else if (i != 1 && i != 2 && i != 3) {
                Random random = new Random();
                type = random.nextInt(2) + 1;
                if (random.nextBoolean() && type == 1) type = 2;
            }
            // This writes into the caller's NewsData objects, and the same list object is
            // returned.
            newsList.get(i).setPos(type);
        }
        return newsList;
    }

    private void setFadeAnimation(View view, int position) {
        // Only rows beyond the furthest one already shown fade in, so scrolling back up shows rows
        // without animating them.
        if (position > lastPosition) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holder for item_news_1, which has no time view.
     */
    public class ViewHolderType1 extends RecyclerView.ViewHolder {

        public ConstraintLayout mRootLayout;
        public OpensansTextView newsTitle;
        public ImageView        newsImage;

        public ViewHolderType1(View view) {
            super(view);
            mRootLayout = view.findViewById(R.id.mRootLayout);
            newsTitle = view.findViewById(R.id.newsTitle);
            newsImage = view.findViewById(R.id.newsImage);
        }
    }

    /**
     * Holder for item_news_2, which adds the time view.
     */
    public class ViewHolderType2 extends RecyclerView.ViewHolder {

        public ConstraintLayout mRootLayout;
        public OpensansTextView newsTitle, newsTime;
        public ImageView        newsImage;

        public ViewHolderType2(View view) {
            super(view);
            mRootLayout = view.findViewById(R.id.mRootLayout);
            newsTitle = view.findViewById(R.id.newsTitle);
            newsTime = view.findViewById(R.id.newsTime);
            newsImage = view.findViewById(R.id.newsImage);
        }
    }
}
