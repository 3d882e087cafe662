/*
 * Lists songs with a name, a content line and a coloured dot, and filters them by name. Two lists
 * are kept: rootSongsDataList holds everything given to setData, and songsDataList holds what is
 * shown. searchSong rebuilds the shown list from the root one each time, so successive searches
 * never narrow each other. Clicks are reported as an index into the shown list, which getSong
 * resolves.
 */
package com.dornelin.edsheeranlyrics.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.Interface.OnClickItem;
import com.dornelin.edsheeranlyrics.Model.SongsData;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.Utility.ColorUtils;
import com.dornelin.edsheeranlyrics.Utility.Utils;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;

import java.util.ArrayList;
import java.util.List;

public class SongsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SongsData> songsDataList = new ArrayList<>();
    /**
     * This is the unfiltered source that searchSong reads from.
     */
    public List<SongsData> rootSongsDataList = new ArrayList<>();
    public OnClickItem onClickItem;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int cellType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_songs, viewGroup, false);
            return new ViewHolderSongs(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        if (songsDataList.size() < 1) return;
        SongsData songsData = songsDataList.get(i);
        ViewHolderSongs views = (ViewHolderSongs) holder;
        views.songName.setText(Utils.decodeHtml(songsData.getSongName()));
        views.songContent.setText(songsData.getContent());
        // The colour is requested from ColorUtils.randomColor on every bind and is not stored with
        // the song.
        views.dotView.setCardBackgroundColor(ColorUtils.randomColor());
        views.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem != null) {
                    // i is an index into the list shown at bind time, which getSong looks up.
                    onClickItem.onClickItem(i);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return songsDataList.size();
    }

    public SongsData getSong(int position) {
        // Past the end it returns an empty SongsData instead of null, so callers always get an
        // object.
        if (position < songsDataList.size()) {
            return songsDataList.get(position);
        }
        return new SongsData();
    }

    public class ViewHolderSongs extends RecyclerView.ViewHolder {

        public ConstraintLayout mRootLayout;
        public OpensansTextView songName, songContent;
        public CardView dotView;

        public ViewHolderSongs(View view) {
            super(view);
            mRootLayout = view.findViewById(R.id.mRootLayout);
            songName = view.findViewById(R.id.songName);
            songContent = view.findViewById(R.id.songContent);
            dotView = view.findViewById(R.id.dotView);
        }
    }

    public void setData(List<SongsData> data) {
        // Both fields now point at the same list object. Filtering only ever builds new lists, so
        // the root list stays complete.
        this.songsDataList = data;
        this.rootSongsDataList = data;
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public void searchSong(String text) {
        // An empty query restores the full list.
        if (text.isEmpty()) {
            this.songsDataList = rootSongsDataList;
        } else {
            List<SongsData> tempArr = new ArrayList<>();
            for (int i = 0;i < rootSongsDataList.size();i++) {
                // This is a case-insensitive substring match on the name, and songs without a name
                // are skipped: the query "sky" matches "Blue Sky".
                if (rootSongsDataList.get(i).getSongName() != null &&
                        rootSongsDataList.get(i).getSongName().toLowerCase().contains(text.toLowerCase())) {
                    tempArr.add(rootSongsDataList.get(i));
                }
            }
            this.songsDataList = tempArr;
        }
        notifyDataSetChanged();
    }
}
