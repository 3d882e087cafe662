/*
 * Callback that receives the position of a clicked list item.
 */
package com.dornelin.edsheeranlyrics.Interface;

public interface OnClickItem {
    void onClickItem(int pos);
}
