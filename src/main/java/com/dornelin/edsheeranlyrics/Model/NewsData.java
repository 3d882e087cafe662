/*
 * News item model that Gson fills from JSON, with each field mapped from a differently named key
 * through @SerializedName, and that is made Parcelable for passing between components. The five
 * strings are written and read in one fixed order. The pos field has no @SerializedName, so Gson
 * matches it only by its own name, and it is not parceled.
 */
package com.dornelin.edsheeranlyrics.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsData implements Parcelable {
    @SerializedName("title")
    public String newsTitle = "";
    @SerializedName("imageUrl")
    public String newsImage = "";
    @SerializedName("timeAgo")
    public String newsTime = "";
    @SerializedName("hrefUrl")
    public String newsUrl = "";
    @SerializedName("htmlContentDetail")
    public String contentDetail = "";

    /**
     * Not written to the parcel, so an item rebuilt from a Parcel always has pos 0, and it must be
     * set again after unparceling if the position matters.
     */
    public int pos = 0;

    /**
     * Reads title, image, time, url and then contentDetail, the same order writeToParcel uses, so
     * adding a field means adding it at the same place in both methods.
     */
    private NewsData(Parcel in) {
        newsTitle = in.readString();
        newsImage = in.readString();
        newsTime = in.readString();
        newsUrl = in.readString();
        contentDetail = in.readString();
    }

    public NewsData() {
    }

    public static final Creator<NewsData> CREATOR = new Creator<NewsData>() {
        @Override
        public NewsData createFromParcel(Parcel in) {
            return new NewsData(in);
        }

        @Override
        public NewsData[] newArray(int size) {
            return new NewsData[size];
        }
    };

    public String getContentDetail() {
        return contentDetail;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public int getPos() {
        return pos;
    }

    public void setContentDetail(String contentDetail) {
        this.contentDetail = contentDetail;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(newsTitle);
        dest.writeString(newsImage);
        dest.writeString(newsTime);
        dest.writeString(newsUrl);
        dest.writeString(contentDetail);
    }
}
