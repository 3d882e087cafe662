/*
 * Lists a song's language names in the bottom sheet and colors the selected one with the accent
 * color. selectedIndex decides the color on each bind. The TextView last highlighted is also kept,
 * so a tap can recolor the old and new rows directly without a rebind. A tap then reports the
 * position to the listener; SongDetailActivity's listener calls setSelectedIndex, so later binds
 * agree with the tap.
 */
package com.dornelin.edsheeranlyrics.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dornelin.edsheeranlyrics.Interface.OnClickItem;
import com.dornelin.edsheeranlyrics.Model.LanguageData;
import com.dornelin.edsheeranlyrics.R;
import com.dornelin.edsheeranlyrics.View.OpensansTextView;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    public Activity activity;
    public List<LanguageData> data;
    public OnClickItem onClickItem;
    /**
     * Set when the selected row binds and moved on each tap; while it is null, a tap skips the
     * recolor but still reports the position.
     */
    public OpensansTextView previousLanguageName;
    /**
     * Defaults to 0, the version SongDetailActivity shows first.
     */
    public int selectedIndex = 0;

    public LanguageAdapter(Activity activity) {
        this.activity = activity;
        this.data = new ArrayList<LanguageData>();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (position == selectedIndex) {
            holder.languageName.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            previousLanguageName = holder.languageName;
        } else {
            holder.languageName.setTextColor(ContextCompat.getColor(activity, R.color.textColor));
        }
        holder.languageName.setText(data.get(position).getLanguageName());
        holder.containt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, not even a recolor.
                if (onClickItem != null) {
                    if (previousLanguageName != null) {
                        previousLanguageName.setTextColor(ContextCompat.getColor(activity, R.color.textColor));
                        holder.languageName.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                        previousLanguageName = holder.languageName;
                    }
                    onClickItem.onClickItem(position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new ViewHolder(view);
    }

    public void setData(List<LanguageData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnClickItemLanguage(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Stores the index only and triggers no rebind; the tap handler has already recolored the
        // visible rows.
        this.selectedIndex = selectedIndex;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout containt;
        public OpensansTextView languageName;

        public ViewHolder(View itemView) {
            super(itemView);
            containt = itemView.findViewById(R.id.containt);
            languageName = itemView.findViewById(R.id.languageName);
        }
    }
}
