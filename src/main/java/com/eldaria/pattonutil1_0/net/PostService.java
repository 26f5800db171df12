/*
 * Retrofit interface for POSTs to a full URL with a prebuilt request body; the three calls differ
 * only in how the reply is converted: an HttpResult wrapping a map, a String, or the raw
 * ResponseBody.
 */
package com.eldaria.pattonutil1_0.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface PostService {
    @POST
    Observable<HttpResult<Map<String, Object>>> PostWithMapBack(@Url String url, @Body RequestBody body);
    @POST
    Observable<String> PostWithStringBack(@Url String url, @Body RequestBody body);
    @POST
    Observable<ResponseBody> PostWithResponseBodyBack(@Url String url, @Body RequestBody body);
}
