/*
 * No-argument callback invoked to ask the listener for more items.
 */
package com.dornelin.edsheeranlyrics.Interface;

public interface OnLoadMoreListener {
    void onLoadMore();
}
