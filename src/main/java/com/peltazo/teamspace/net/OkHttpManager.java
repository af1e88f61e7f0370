/*
 * Sends HTTP requests through one lazily created OkHttp client with 10 s connect and write
 * timeouts, a 30 s read timeout and a 10 MiB response cache. get(url) sends a GET, while get(url,
 * params) posts the parameters as a form body built by buildRequest; both send a second, identical
 * request when the first reply is not 2xx. upload builds its own client without a cache and sends
 * a multipart POST, throwing IOException on a non-2xx reply. BaseActivity.appContext must be set
 * before the first call, since the constructor reads its cache directories.
 */
package com.peltazo.teamspace.net;

import android.os.Looper;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.FormEncodingBuilder;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.util.Log2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpManager {
    private OkHttpClient client;
    /**
     * Bound to the main thread's Looper.
     */
    private android.os.Handler handler;
    private static OkHttpManager instance;

    private OkHttpManager() {
        client = new OkHttpClient();
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);

        // getExternalCacheDir can return null, for example when external storage is not mounted.
        // The internal cache directory is then used instead.
        File sdcache = BaseActivity.appContext.getExternalCacheDir();
        if (sdcache == null) sdcache = BaseActivity.appContext.getCacheDir();
        // 10 * 1024 * 1024 = 10 485 760 bytes.
        int cacheSize = 10 * 1024 * 1024;
        client.setCache(new Cache(sdcache.getAbsoluteFile(), cacheSize));

        handler = new android.os.Handler(Looper.getMainLooper());
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops a thread that waited on the lock from
            // building a second instance.
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    private String executeGet(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Accept", "application/json; charset=utf-8").build();
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody.create(MEDIA_TYPE, "json");

        Response response = client.newCall(request).execute();
        String responseString = "";
        if (response.isSuccessful()) {
            Log2.log("OkHttpClientManager", "new   0 ====================================");
            responseString = response.body().string();
        } else {
            // On a failed response the same request is sent a second time. If that also fails, the
            // body of its cache response is returned, or "" when there is none.
            Response retry = client.newCall(request).execute();
            Log2.log("OkHttpClientManager", "huanc 1====================================");
            if (!retry.isSuccessful()) {
                Response cached = retry.cacheResponse() == null ? null
                        : client.newCall(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()).execute();
                // The cached copy is only requested when the retry reported a cache response, and
                // a failed forced-cache call also yields "".
                responseString = cached == null || !cached.isSuccessful() ? "" : cached.body().string();
            } else {
                responseString = retry.body().string();
            }

        }
        return responseString;
    }

    /**
     * Despite the caller's name get, this issues a POST, because buildRequest attaches the form
     * body.
     */
    private String executeGetWithParams(String url, RequestParam... params) throws IOException {

        Request request = buildRequest(url, params);
        Response response = client.newCall(request).execute();

        String responseString = "";
        if (response.isSuccessful()) {
            Log2.log("OkHttpClientManager", "netWork   0 ====================================");
            responseString = response.body().string();
        } else {
            Response cacheResponse = client.newCall(request).execute();
            Log2.log("OkHttpClientManager", "cacheResponse 1====================================");
            if (!cacheResponse.isSuccessful()) {
                // When the retry also fails, the body of its cache response is returned, or ""
                // when it has none.
                responseString = cacheResponse.cacheResponse() == null ? "" : cacheResponse.cacheResponse().body().string();
            } else {
                responseString = cacheResponse.body().string();
            }

        }

        return responseString;
    }

    public static String get(String url) throws IOException {
        return getInstance().executeGet(url);
    }

    public static String get(String url, RequestParam... params) throws IOException {
        return getInstance().executeGetWithParams(url, params);
    }

    /**
     * Each call creates a fresh client with the same timeouts as the shared one but without its
     * cache.
     */
    public static String upload(String url, File[] files, String fileKey, RequestParam params[]) throws Exception {
        OkHttpClient clientForUpload = new OkHttpClient();
        clientForUpload.setConnectTimeout(10, TimeUnit.SECONDS);
        clientForUpload.setWriteTimeout(10, TimeUnit.SECONDS);
        clientForUpload.setReadTimeout(30, TimeUnit.SECONDS);

        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        /**
         * 追加参数
         */
        for (RequestParam param : params) {
            // Parameters whose value is null or "" are left out, so a token stored as "" is not
            // sent at all.
            if (param.value == null || "".equals(param.value)) continue;
            builder.addFormDataPart(param.name,
                    param.value == null ? "" : param.value + "");
        }
        /**
         * 追加文件
         */
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Every file is sent under the same part name fileKey with its own file name, and
                // always typed image/png whatever its contents.
                builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                //上传图片认证
                .header("Authorization", "Client-ID " + "")
                .url(url)
                .post(requestBody)
                .build();
        Response response = clientForUpload.newCall(request).execute();
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            throw new IOException("Unexpected code " + response);
        }

    }

    /**
     * A null array is treated as empty, producing a POST with an empty form body.
     */
    private Request buildRequest(String url, RequestParam[] params) {
        if (params == null) {
            params = new RequestParam[0];
        }

        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (RequestParam param : params) {
            builder.add(param.name, param.value);
        }

        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        RequestBody.create(MEDIA_TYPE, "json");
        RequestBody requestBody = builder.build();

        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * Its fields are package-private, read directly by upload and buildRequest; the no-argument
     * constructor leaves both null.
     */
    public static class RequestParam {
        String name;
        String value;

        public RequestParam() {

        }

        public RequestParam(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

}
