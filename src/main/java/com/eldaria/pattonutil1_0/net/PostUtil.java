/*
 * Sends form or multipart POST requests through Retrofit and OkHttp and hands the parsed reply to
 * a caller's CallBack. Each public method builds a request body and asks service for a PostService
 * bound to the given base URL. It then passes the resulting Observable to run, which does the
 * network work on an io thread and delivers results on the Android main thread. All calls share
 * one OkHttpClient, and entries whose value is null are left out of every body.
 */
package com.eldaria.pattonutil1_0.net;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** POSTs to baseUrl + path; callbacks run on the main thread. */
public class PostUtil {

    /**
     * Receives the outcome of one request on the main thread: onSuccess with the parsed reply and
     * then onCompleted, or onError alone if the request or parsing fails.
     */
    public interface CallBack<T> {
        void onCompleted();

        void onError(Throwable e);

        void onSuccess(T t);
    }

    /**
     * Shared by every Retrofit instance that service builds, so all requests reuse its connection
     * pool and settings.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void PostWithMapBack(String baseUrl, String path, Map<String, String> params,
                                       CallBack<HttpResult<Map<String, Object>>> cb) {
        run(service(baseUrl).PostWithMapBack(path, form(params)), cb);
    }

    public static void PostWithMapBack(String baseUrl, String path, Map<String, String> params,
                                       String[] fileKeys, File[] files,
                                       CallBack<HttpResult<Map<String, Object>>> cb) {
        // Text fields go in first, then one file part per entry of files, each labelled image/jpeg
        // whatever its real type and sent under the file's own name.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        MediaType jpeg = MediaType.parse("image/jpeg");
        // fileKeys[i] names the part for files[i], so fileKeys needs at least files.length
        // entries.
        for (int i = 0; i < files.length; i++) {
            body.addFormDataPart(fileKeys[i], files[i].getName(), RequestBody.create(jpeg, files[i]));
        }
        run(service(baseUrl).PostWithMapBack(path, body.build()), cb);
    }

    public static void PostWithResponseBodyBack(String baseUrl, String path, Map<String, String> params,
                                                CallBack<ResponseBody> cb) {
        run(service(baseUrl).PostWithResponseBodyBack(path, form(params)), cb);
    }

    /**
     * Builds a new Retrofit on every call, with Gson parsing replies and the RxJava adapter
     * turning PostService methods into Observables; Retrofit rejects a baseUrl that does not end
     * in a slash.
     */
    private static PostService service(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(PostService.class);
    }

    /**
     * Builds a URL-encoded form body from params; a null value drops its key rather than sending
     * the text null.
     */
    private static RequestBody form(Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        return body.build();
    }

    /**
     * Subscribes once: the request runs on the io scheduler and every callback is posted to the
     * main thread, so cb may touch views directly.
     */
    private static <T> void run(Observable<T> observable, final CallBack<T> cb) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        cb.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cb.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        cb.onSuccess(t);
                    }
                });
    }
}
