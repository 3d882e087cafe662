/*
 * Holds an enum that chooses between album and song fragment types.
 */
package com.dornelin.edsheeranlyrics.Model;

public class EnumData {
    public enum FRAGMENT_TYPE {
        ALBUM, SONGS
    }
}
