package com.torteren.guan.jia.util;

import android.app.Application;

import com.torteren.guan.jia.entity.ApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.RxHttp;

/**
 * Sets up RxHttp once from App.onCreate: the OkHttp client all requests share and the default
 * domain (ApiConfig.baseUrl) that relative urls such as "api/queryConfigByKey" are joined to.
 */
public class RxHttpManager {

    public static void init(Application context) {
        // A connect, or a single read or write, that stalls for 10 seconds fails the request. No
        // limit on the whole call is set, so a slow but steady download can run longer.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttp.setClient(client);
        RxHttp.setDomain(ApiConfig.baseUrl);
    }
}
