/*
 * Shows one album's songs as a vertical list and opens the song detail screen for a tapped row.
 * The album does not travel in the Intent. startActivity puts it in the static DataHolder slot
 * before launching, and onCreate reads it back once the views and adapter are wired. The adapter
 * therefore has to exist before getListSongs hands it the songs. A tapped row comes back through
 * onClickItem as an index, which the adapter turns back into a song.
 */
package com.dornelin.edsheeranlyrics.Activity.SubActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.Activity.BaseActivity;
import com.dornelin.edsheeranlyrics.Adapter.SongsAdapter;
import com.dornelin.edsheeranlyrics.Interface.OnClickItem;
import com.dornelin.edsheeranlyrics.Model.AlbumsData;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;

public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener, OnClickItem {
    public RecyclerView myRecyclerView;
    public SongsAdapter songsAdapter;
    public OpensansTextView title;

    private void getListSongs() {
        // When the holder is empty, for example after the process was restarted, the title and the
        // list are left unset.
        if (DataHolder.hasData()) {
            AlbumsData albumsData = DataHolder.getData();
            title.setText(albumsData.getAlbumName());
            songsAdapter.setData(albumsData.getSongsData());
        }
    }

    private void initRecycleView() {
        songsAdapter = new SongsAdapter();
        // The activity is the adapter's row listener, so each tap arrives in onClickItem with the
        // row's index.
        songsAdapter.setOnClickItemListener(this);
        myRecyclerView.setAdapter(songsAdapter);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public static void startActivity(Context context, AlbumsData albumsData) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        // The slot is filled before the launch, so the album is already there when the new
        // activity's onCreate runs getListSongs.
        DataHolder.setData(albumsData);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }

    @Override
    public void onClickItem(int index) {
        // The index is resolved by the adapter, so it must refer to the list last passed to
        // songsAdapter.setData.
        SongDetailActivity.startActivity(this, songsAdapter.getSong(index));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_detail);

        myRecyclerView = findViewById(R.id.myRecyclerView);
        title = findViewById(R.id.title);

        findViewById(R.id.backBtn).setOnClickListener(this);
        // initRecycleView has to run before getListSongs, which calls setData on songsAdapter; in
        // the other order songsAdapter would still be null.
        initRecycleView();
        getListSongs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This is a single static slot. getData leaves the album in it, so a recreated activity finds it
     * again; the next setData replaces it.
     */
    public enum DataHolder {
        INSTANCE;
        /**
         * Null here means hasData returns false. The field is public, so code that skips setData
         * can also change it.
         */
        public AlbumsData albumsData;

        public static boolean hasData() {
            return INSTANCE.albumsData != null;
        }

        public static AlbumsData getData() {
            return INSTANCE.albumsData;
        }

        public static void setData(AlbumsData data) {
            INSTANCE.albumsData = data;
        }
    }
}
