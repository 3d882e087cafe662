/*
 * Builds one Retrofit implementation of APIConnection, with its base URL from MyFind, Gson
 * conversion and an OkHttp client, and shares it through a static holder. Callers go through
 * getService, which hands the service over only when the device reports a network connection.
 */
package com.dornelin.edsheeranlyrics.APIConnection;

import android.app.Activity;

import com.dornelin.edsheeranlyrics.Utility.MyFind;
import com.dornelin.edsheeranlyrics.Utility.Utils;
import com.dornelin.edsheeranlyrics.View.Popup.PopupDialogInternet;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

public class ApiUtils {

    public APIConnection service;

    /**
     * Private so that the only instance is the one Loader creates.
     */
    private ApiUtils() {
        String baseUrl = new MyFind().getMyFind();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(provideOkHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        this.service = retrofit.create(APIConnection.class);
    }

    public static ApiUtils getInstance() {
        return Loader.INSTANCE;
    }

    /**
     * Each of connect, read and write waits up to 20 seconds before the call fails.
     */
    private OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(20, TimeUnit.SECONDS);
        client.readTimeout(20, TimeUnit.SECONDS);
        client.writeTimeout(20, TimeUnit.SECONDS);
        return client.build();
    }

    public void getService(final Activity activity, final OnGetService onGetService) {
        if (Utils.isNetworkConnected(activity)) {
            onGetService.onGetService(this.service);
        } else {
            // The callback hears of the failure before the popup shows, and never receives the
            // service on this path.
            onGetService.onInternetFailed();
            PopupDialogInternet internet = new PopupDialogInternet(activity);
            internet.show();
        }
    }

    public interface OnGetService {

        void onGetService(APIConnection service);

        void onInternetFailed();

    }

    public static class Loader {

        public static volatile ApiUtils INSTANCE = new ApiUtils();

    }

}
