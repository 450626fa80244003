/*
 * Retrofit interface for one weather request: a GET whose eight arguments all become query
 * parameters, and Retrofit leaves out any that are null. The path starts with a slash, so it is
 * resolved from the root of the base URL's host. The returned Call does nothing until it is
 * executed or enqueued.
 */
package com.torteren.guan.jia.api;

import com.torteren.guan.jia.entity.XmWeatherModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Weather service at https://weatherapi.market.xiaomi.com: the weather of one location key
 * ("weathercn:" plus the city number).
 */
public interface WeatherService {

    @GET("/wtr-v3/weather/all")
    Call<XmWeatherModel> getWeather(@Query("latitude") String latitude,
                                    @Query("longitude") String longitude,
                                    @Query("locationKey") String locationKey,
                                    @Query("days") String days,
                                    @Query("appKey") String appKey,
                                    @Query("sign") String sign,
                                    @Query("isGlobal") String isGlobal,
                                    @Query("locale") String locale);
}
