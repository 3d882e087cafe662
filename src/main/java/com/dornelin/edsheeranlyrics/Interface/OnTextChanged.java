/*
 * Callback that receives the query text each time it changes.
 */
package com.dornelin.edsheeranlyrics.Interface;

public interface OnTextChanged {
    void onTextChanged(String query);
}
