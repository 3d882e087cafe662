/*
 * Album model that carries a name, an image string, a song count and its songs across Android
 * Parcel boundaries. The private Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. CREATOR is the entry point Android uses to rebuild instances and
 * arrays.
 */
package com.dornelin.edsheeranlyrics.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AlbumsData implements Parcelable {
    public String albumName = "";
    /**
     * Stored separately from songsData, and nothing here keeps it equal to songsData.size().
     */
    public int songNumbers = 0;
    public String albumImage = "";

    public List<SongsData> songsData = new ArrayList<>();

    public AlbumsData() {
    }

    /**
     * The read order must mirror writeToParcel (an int, two strings, then the song list), because
     * swapping any step misreads every field after it.
     */
    private AlbumsData(Parcel in) {
        songNumbers = in.readInt();
        albumName = in.readString();
        albumImage = in.readString();
        songsData = in.createTypedArrayList(SongsData.CREATOR);
    }

    public static final Creator<AlbumsData> CREATOR = new Creator<AlbumsData>() {
        @Override
        public AlbumsData createFromParcel(Parcel in) {
            return new AlbumsData(in);
        }

        @Override
        public AlbumsData[] newArray(int size) {
            return new AlbumsData[size];
        }
    };

    public String getAlbumImage() {
        return albumImage;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getSongNumbers() {
        return songNumbers;
    }

    public List<SongsData> getSongsData() {
        return songsData;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setSongNumbers(int songNumbers) {
        this.songNumbers = songNumbers;
    }

    public void setSongsData(List<SongsData> songsData) {
        this.songsData = songsData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songNumbers);
        dest.writeString(albumName);
        dest.writeString(albumImage);
        // Each song is written through SongsData.writeToParcel and read back with
        // SongsData.CREATOR in the constructor above.
        dest.writeTypedList(songsData);
    }
}
