/*
 * Pairs a language name with a content string and makes the pair Parcelable, so it can travel
 * inside the typed list of SongsData.
 */
package com.dornelin.edsheeranlyrics.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageData implements Parcelable {
    public String languageName = "";
    public String content = "";

    public LanguageData(String languageName, String content) {
        this.languageName = languageName;
        this.content = content;
    }

    /**
     * Reads languageName before content to match writeToParcel, and SongsData.getContent later
     * returns the content of the first entry in its list.
     */
    private LanguageData(Parcel in) {
        languageName = in.readString();
        content = in.readString();
    }

    /**
     * Empty constructor that keeps both fields at their empty-string defaults.
     */
    public LanguageData() {

    }

    public static final Creator<LanguageData> CREATOR = new Creator<LanguageData>() {
        @Override
        public LanguageData createFromParcel(Parcel in) {
            return new LanguageData(in);
        }

        @Override
        public LanguageData[] newArray(int size) {
            return new LanguageData[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout, languageName first and then content, and the
        // Parcel constructor depends on it.
        dest.writeString(languageName);
        dest.writeString(content);
    }
}
