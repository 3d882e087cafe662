/*
 * Shows the More tab as a fixed layout with no state of its own; getInstance returns a new
 * fragment on every call.
 */
package com.dornelin.edsheeranlyrics.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dornelin.edsheeranlyrics.R;

/**
 * More tab.
 */
public class MoreFragment extends Fragment {

    public static MoreFragment getInstance() {
        return new MoreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_more, container, false);
    }
}
