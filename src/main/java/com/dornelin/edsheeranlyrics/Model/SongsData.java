/*
 * Song model that holds a name, a file name, two link strings and a list of per-language texts. It
 * is made Parcelable so that a whole song, including its nested LanguageData list, can be passed
 * inside AlbumsData. The getContent method is a shortcut to the text of the first language.
 */
package com.dornelin.edsheeranlyrics.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SongsData implements Parcelable {
    public String songName = "";
    public String fileName = "";
    public String youtubeLink = "";
    public String referLink = "";
    /**
     * getContent reads only index 0 of this list.
     */
    public List<LanguageData> languageDatas = new ArrayList<>();

    public SongsData() {
    }

    /**
     * Reads four strings and then the typed list, in the same order writeToParcel uses, and
     * rebuilds the list through LanguageData.CREATOR.
     */
    private SongsData(Parcel in) {
        songName = in.readString();
        fileName = in.readString();
        youtubeLink = in.readString();
        referLink = in.readString();
        languageDatas = in.createTypedArrayList(LanguageData.CREATOR);
    }

    public static final Creator<SongsData> CREATOR = new Creator<SongsData>() {
        @Override
        public SongsData createFromParcel(Parcel in) {
            return new SongsData(in);
        }

        @Override
        public SongsData[] newArray(int size) {
            return new SongsData[size];
        }
    };

    /**
     * Returns the content of the first LanguageData, or an empty string when the list is empty;
     * for example, entries for two languages yield the first one's text.
     */
    public String getContent() {
        String content = "";
        if (getLanguageDatas().size() > 0) {
            content = getLanguageDatas().get(0).getContent();
        }
        return content;
    }

    public String getFileName() {
        return fileName;
    }

    public List<LanguageData> getLanguageDatas() {
        return languageDatas;
    }

    public String getReferLink() {
        return referLink;
    }

    public String getSongName() {
        return songName;
    }

    public String getYoutubeLink() {
        return youtubeLink;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLanguageDatas(List<LanguageData> languageDatas) {
        this.languageDatas = languageDatas;
    }

    public void setReferLink(String referLink) {
        this.referLink = referLink;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public void setYoutubeLink(String youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songName);
        dest.writeString(fileName);
        dest.writeString(youtubeLink);
        dest.writeString(referLink);
        // Each entry is written by LanguageData.writeToParcel, which matches the CREATOR used when
        // reading.
        dest.writeTypedList(languageDatas);
    }
}
