/*
 * Shows a whole lyric text as one list row. The count is always 1, and setSongContent stores the
 * text and rebinds that row.
 */
package com.dornelin.edsheeranlyrics.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;

public class LyricAdapter extends RecyclerView.Adapter<LyricAdapter.ViewHolder> {

    /**
     * Null until setSongContent runs; the single row binds whatever is stored, null included.
     */
    public String content;

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lyrics, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.lyric.setText(content);
    }

    public void setSongContent(String contentSong) {
        content = contentSong;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public OpensansTextView lyric;

        public ViewHolder(View itemView) {
            super(itemView);
            lyric = itemView.findViewById(R.id.lyrics);
        }
    }
}
