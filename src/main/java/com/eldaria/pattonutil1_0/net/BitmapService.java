/*
 * Retrofit interface whose two GET calls each fetch a full URL and emit the raw response body as
 * an rx Observable.
 */
package com.eldaria.pattonutil1_0.net;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface BitmapService {
        @GET
        Observable<ResponseBody> getImg(@Url String url);
        @GET
        Observable<ResponseBody> getfile(@Url String url);
}
