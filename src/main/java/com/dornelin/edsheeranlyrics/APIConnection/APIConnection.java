/*
 * Declares the Retrofit endpoints: a list of NewsData fetched by singer number and paging offset,
 * and a crawl of a page URL at a given width.
 */
package com.dornelin.edsheeranlyrics.APIConnection;

import com.dornelin.edsheeranlyrics.Model.NewsData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIConnection {

    @GET("v2/findLimitSingerNewsList")
    Call<List<NewsData>> findLimitSingerNewsList(@Query("singerSn") int singerSn, @Query("offset") int offset);

    @GET("crawling")
    Call<NewsData> crawlingHtml(@Query("url") String url, @Query("width") int width);

}
