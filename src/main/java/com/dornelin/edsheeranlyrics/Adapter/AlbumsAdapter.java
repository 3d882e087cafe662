/*
 * Feeds the album list, where each row shows the name with HTML entities decoded, a song count and
 * a cover image. rootAlbumDataList holds everything passed to setData, while albumDataList is what
 * is displayed. searchAlbum rebuilds the displayed list from the root by a case-insensitive name
 * match. Row taps report the position in the displayed list, so callers map it through
 * getAlbumByPosition rather than indexing the full list. Covers given as base64 JPEG data URIs are
 * decoded and written to a cache file before Picasso loads them, and other values go to Picasso
 * directly with a placeholder.
 */
package com.dornelin.edsheeranlyrics.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.Interface.OnClickItem;
import com.dornelin.edsheeranlyrics.Model.AlbumsData;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.Utility.Utils;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class AlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<AlbumsData> albumDataList;
    /**
     * Unfiltered list; every search starts from it, so narrowing from one query to another never
     * loses albums.
     */
    public List<AlbumsData> rootAlbumDataList;
    public OnClickItem onClickItem;

    public AlbumsAdapter(Activity activity) {
        this.activity = activity;
        this.albumDataList = new ArrayList<AlbumsData>();
        this.rootAlbumDataList = new ArrayList<AlbumsData>();
    }

    public void setOnClickItemListener(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    @Override
    public int getItemCount() {
        return albumDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One row type for every position; onCreateViewHolder ignores viewType.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (albumDataList.size() < 1) return;
        AlbumsData data = albumDataList.get(position);
        ((ViewHolderAlbums) holder).albumName.setText(Utils.decodeHtml(data.getAlbumName()));
        ((ViewHolderAlbums) holder).albumNumSong.setText(String.format(activity.getString(R.string.menu_albums_num_song), data.getSongsData().size()));
        ((ViewHolderAlbums) holder).mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItem != null)
                    onClickItem.onClickItem(position);
            }
        });
        // Only jpg and jpeg data URIs take the decode path; any other string, including other data
        // URI types, is handed to Picasso as a path or URL.
        if (data.getAlbumImage().contains("data:image/jpg;base64")
                || data.getAlbumImage().contains("data:image/jpeg;base64")) {
            //decode base64 string to image
            String imageString = data.getAlbumImage();
            // The payload is everything after the first comma, so "data:image/jpeg;base64,ABC"
            // yields "ABC".
            String base64Image = imageString.substring(imageString.indexOf(",") + 1);
            byte[] decodedBytes = Base64.decode(base64Image, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
            try {
                File outputDir = activity.getCacheDir(); // context being the Activity pointer
                // A new temporary file is created on every bind of such a row; Picasso loads the
                // cover from its file URI once the JPEG has been written at quality 100.
                File outputFile = File.createTempFile("temp_file_name", ".jpg", outputDir);
                Uri uri = Uri.fromFile(outputFile);
                OutputStream out = activity.getContentResolver().openOutputStream(uri);
                decodedByte.compress(Bitmap.CompressFormat.JPEG, 100, out);
                if (out != null) {
                    out.close();
                }
                Picasso.with(activity).load(uri).into(((ViewHolderAlbums) holder).albumImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Picasso.with(activity).load(data.getAlbumImage()).placeholder(ContextCompat.getDrawable(activity, R.drawable.place_holder_image)).into(((ViewHolderAlbums) holder).albumImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_albums, parent, false);
        return new ViewHolderAlbums(view);
    }

    public AlbumsData getAlbumByPosition(int position) {
        return albumDataList.get(position);
    }

    public void setData(List<AlbumsData> albumDataList) {
        this.albumDataList = albumDataList;
        // Both fields point at the same list; searchAlbum puts its results in a new list, so
        // filtering never changes the root.
        rootAlbumDataList = albumDataList;
        notifyDataSetChanged();
    }

    public void searchAlbum(String string) {
        // An empty query restores the full list. Otherwise names containing the query, ignoring
        // case, are kept in their order, so "song" matches "Summer Songs"; albums with a null name
        // are skipped.
        if (string.isEmpty()) {
            albumDataList = rootAlbumDataList;
        } else {
            List<AlbumsData> filterList = new ArrayList<AlbumsData>();
            for (int i = 0; i < rootAlbumDataList.size(); i++) {
                if (rootAlbumDataList.get(i).getAlbumName() == null) continue;
                if (rootAlbumDataList.get(i).getAlbumName().toLowerCase().contains(string.toLowerCase())) {
                    filterList.add(rootAlbumDataList.get(i));
                }
            }
            albumDataList = filterList;
        }
        notifyDataSetChanged();
    }

    public class ViewHolderAlbums extends RecyclerView.ViewHolder {
        public OpensansTextView albumName;
        public OpensansTextView albumNumSong;
        public ConstraintLayout mRootLayout;
        public ImageView albumImage;

        public ViewHolderAlbums(View itemView) {
            super(itemView);
            mRootLayout = itemView.findViewById(R.id.mRootLayout);
            albumName = itemView.findViewById(R.id.albumName);
            albumNumSong = itemView.findViewById(R.id.albumNumSong);
            albumImage = itemView.findViewById(R.id.albumImage);
        }
    }
}
