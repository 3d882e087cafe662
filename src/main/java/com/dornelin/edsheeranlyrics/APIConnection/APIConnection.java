package com.dornelin.edsheeranlyrics.APIConnection;

import com.dornelin.edsheeranlyrics.Model.NewsData;

import java.util.List;

import unnamed.Call;
import unnamed.RequestPath;
import unnamed.RequestParam;

public interface APIConnection {

    /**
     * Both paths are relative and are joined to the base URL that ApiUtils passes to the builder.
     */
    @RequestPath("v2/findLimitSingerNewsList")
    Call<List<NewsData>> findLimitSingerNewsList(@RequestParam("singerSn") int singerSn, @RequestParam("offset") int offset);

    @RequestPath("crawling")
    Call<NewsData> crawlingHtml(@RequestParam("url") String url, @RequestParam("width") int width);

}
