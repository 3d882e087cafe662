/*
 * Shows the album list and opens an album's detail screen on tap. On creation it takes the hosting
 * MainActivity and registers a search callback that forwards typed text to the adapter's album
 * filter. Each resume marks the activity as being on the album tab, calls its onClickSearchButton
 * with true, and hands the album list to the adapter. Albums come from the activity's
 * getAlbumsData, fall back to readAssetAlbum when that is empty, and are kept in albumsData so
 * later resumes reuse them.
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
import com.dornelin.edsheeranlyrics.Activity.SubActivity.AlbumDetailActivity;
import com.dornelin.edsheeranlyrics.Adapter.AlbumsAdapter;
import com.dornelin.edsheeranlyrics.Interface.OnClickItem;
import com.dornelin.edsheeranlyrics.Interface.OnTextChanged;
import com.dornelin.edsheeranlyrics.Model.AlbumsData;
import com.dornelin.edsheeranlyrics.Model.EnumData;
import com.dornelin.edsheeranlyrics.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AlbumsFragment extends Fragment implements OnClickItem {

    public AlbumsAdapter   albumsAdapter;
    public List<AlbumsData>   albumsData = new ArrayList<>();
    public MainActivity    activity;
    public RecyclerView        recyclerView;


    public static AlbumsFragment getInstance() {
        return new AlbumsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity, and the search registration below needs
        // this reference.
        activity = (MainActivity) getActivity();
        onSearchChangedListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        recyclerView        = view.findViewById(R.id.recyclerView);
        initRecycleView();
        return view;
    }

    private void initRecycleView() {
        albumsAdapter = new AlbumsAdapter(activity);
        albumsAdapter.setOnClickItemListener(this);
        recyclerView.setAdapter(albumsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void getListAlbums() {

        // Only an empty local list triggers loading, so the first non-empty result is reused on
        // every later resume.
        if (albumsData.size() == 0) {
            albumsData = activity.getAlbumsData();
            if (albumsData.size() == 0) {
                albumsData = Objects.requireNonNull(activity).readAssetAlbum();
            }
        }
        // The list is passed to the adapter on each resume, including when it was reused.
        albumsAdapter.setData(albumsData);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.fragmentType = EnumData.FRAGMENT_TYPE.ALBUM;
        activity.onClickSearchButton(true);
        getListAlbums();
    }

    private void onSearchChangedListener() {
        if (activity != null) {
            activity.setOnSearchChanged(new OnTextChanged() {
                @Override
                public void onTextChanged(String text) {
                    // Forwards every change of the search text to the adapter, which must exist by
                    // then because it is built in onCreateView.
                    albumsAdapter.searchAlbum(text);
                }
            }, true);
        }
    }

    @Override
    public void onClickItem(int position) {
        if (activity != null) {
            // The position is resolved through the adapter rather than albumsData, so it refers to
            // the item the adapter showed.
            AlbumDetailActivity.startActivity(activity, albumsAdapter.getAlbumByPosition(position));
        }
    }
}
