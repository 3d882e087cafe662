/*
 * Shows the song list with a search filter and opens a song's detail screen on tap. onCreate
 * registers a search callback with the hosting MainActivity that forwards text to
 * SongsAdapter.searchSong. Each resume marks the activity as being on the songs tab, calls
 * onClickSearchButton with true, and reloads the adapter. Songs come from the activity's
 * getSongsData, or from readAssetSongs when that is empty, and are cached in songsData.
 */
package com.dornelin.edsheeranlyrics.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.Activity.MainActivity;
import com.dornelin.edsheeranlyrics.Activity.SubActivity.SongDetailActivity;
import com.dornelin.edsheeranlyrics.Adapter.SongsAdapter;
import com.dornelin.edsheeranlyrics.Interface.OnClickItem;
import com.dornelin.edsheeranlyrics.Interface.OnTextChanged;
import com.dornelin.edsheeranlyrics.Model.EnumData;
import com.dornelin.edsheeranlyrics.Model.SongsData;
import com.dornelin.edsheeranlyrics.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SongsFragment extends Fragment implements OnClickItem {

    public SongsAdapter    songsAdapter;
    public List<SongsData> songsData   = new ArrayList<SongsData>();
    public RecyclerView    recyclerView;
    public MainActivity    activity;

    public static SongsFragment getInstance() {
        return new SongsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        // activity must be set first, and the callback reaches songsAdapter, which only exists
        // after onCreateView.
        onSearchChangedListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        recyclerView        = view.findViewById(R.id.recyclerView);
        initRecycleView();
        return view;
    }

    private void initRecycleView() {
        songsAdapter = new SongsAdapter();
        songsAdapter.setOnClickItemListener(this);
        recyclerView.setAdapter(songsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void getListSongs() {

        // Songs are loaded only while the cached list is empty, so later resumes reuse it.
        if (songsData.size() == 0) {
            songsData = activity.getSongsData();
            if (songsData.size() == 0) {
                songsData = Objects.requireNonNull(activity).readAssetSongs();
            }
        }
        // SongsAdapter.setData makes this list both the shown list and the root list, so any
        // active filter is dropped on each resume.
        songsAdapter.setData(songsData);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.fragmentType = EnumData.FRAGMENT_TYPE.SONGS;
        activity.onClickSearchButton(true);
        getListSongs();
    }

    private void onSearchChangedListener() {
        if (activity != null) {
            activity.setOnSearchChanged(new OnTextChanged() {
                @Override
                public void onTextChanged(String text) {
                    // Each text change refilters from the adapter's full list.
                    songsAdapter.searchSong(text);
                }
            }, false);
        }
    }

    @Override
    public void onClickItem(int position) {
        if (activity != null) {
            // getSong returns an empty SongsData for a position past the end of the shown list, so
            // the detail screen always gets an object.
            SongDetailActivity.startActivity(activity, songsAdapter.getSong(position));
        }
    }
}
