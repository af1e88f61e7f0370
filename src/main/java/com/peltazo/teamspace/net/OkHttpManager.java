package com.peltazo.teamspace.net;

import android.os.Looper;

import com.d.a.ab;
import com.d.a.ac;
import com.d.a.ad;
import com.d.a.ag;
import com.d.a.ai;
import com.d.a.am;
import com.d.a.c_2;
import com.d.a.u_2;
import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.util.Log2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpManager {
    /**
     * A single shared client for get requests. upload builds its own client.
     */
    private ad client;
    private android.os.Handler handler;
    private static OkHttpManager instance;

    private OkHttpManager() {
        client = new ad();
        client.a(10, TimeUnit.SECONDS);
        client.c(10, TimeUnit.SECONDS);
        // The connect and write timeouts are 10 s and the read timeout is 30 s. The cache is 10 *
        // 1024 * 1024 = 10 MiB.
        client.b(30, TimeUnit.SECONDS);

        // getExternalCacheDir can return null, for example when external storage is not mounted.
        // The next call would then throw.
        File sdcache = BaseActivity.appContext.getExternalCacheDir();
        int cacheSize = 10 * 1024 * 1024;
        client.a(new c_2(sdcache.getAbsoluteFile(), cacheSize));

        handler = new android.os.Handler(Looper.getMainLooper());
    }

    /**
     * The check is done twice, but instance is not volatile, so a thread may see a partly built
     * object.
     */
    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    private String executeGet(String url) throws IOException {
        ag request = new ag.a_2()
                .a(url)
                .b("Accept", "application/json; charset=utf-8").a();
        ab MEDIA_TYPE = ab.a("application/json; charset=utf-8");
        // The result is not used, and the request stays a plain GET.
        ai.a(MEDIA_TYPE, "json");

        am response = client.a(request).a();
        String responseString = "";
        if (response.d()) {
            Log2.log("OkHttpClientManager", "new   0 ====================================");
            responseString = response.h().e();
        } else {
            // On a failed response the same request is sent a second time. If that also fails, the
            // earlier response's body is returned, or "" when there is none.
            am huanc = client.a(request).a();
            Log2.log("OkHttpClientManager", "huanc 1====================================");
            if (!huanc.d()) {
                responseString = huanc.k() == null ? "" : huanc.k().h().e();
            } else {
                responseString = huanc.h().e();
            }

        }
        return responseString;
    }

    private String executeGetWithParams(String url, RequestParam... params) throws IOException {

        ag request = buildRequest(url, params);
        am response = client.a(request).a();

        String responseString = "";
        if (response.d()) {
            Log2.log("OkHttpClientManager", "netWork   0 ====================================");
            responseString = response.h().e();
        } else {
            am cacheResponse = client.a(request).a();
            Log2.log("OkHttpClientManager", "cacheResponse 1====================================");
            if (!cacheResponse.d()) {
                responseString = cacheResponse.k() == null ? "" : cacheResponse.k().h().e();
            } else {
                responseString = cacheResponse.h().e();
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
     * Returns the body only on a successful status, and otherwise throws IOException. Every file
     * is labelled image/png whatever its type.
     */
    public static String upload(String url, File[] files, String fileKey, RequestParam params[]) throws Exception {
        ad clientForUpload = new ad();
        clientForUpload.a(10, TimeUnit.SECONDS);
        clientForUpload.c(10, TimeUnit.SECONDS);
        clientForUpload.b(30, TimeUnit.SECONDS);

        ab MEDIA_TYPE_PNG = ab.a("image/png");
        ac builder = new ac().a(ac.e);
        /**
         * 追加参数
         */
        for (RequestParam param : params) {
            // Null or empty values are skipped entirely, so the conditional on the next line
            // always takes the value branch.
            if (param.value == null || "".equals(param.value)) continue;
            builder.a(param.name,
                    param.value == null ? "" : param.value + "");
        }
        /**
         * 追加文件
         */
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                builder.a(fileKey, file.getName(), ai.a(MEDIA_TYPE_PNG, file));
            }
        }
        ai requestBody = builder.a();
        ag request = new ag.a_2()
                //上传图片认证
                .a("Authorization", "Client-ID " + "")
                .a(url)
                .a(requestBody)
                .a();
        am response = clientForUpload.a(request).a();
        if (response.d()) {
            return response.h().e();
        } else {
            throw new IOException("Unexpected code " + response);
        }

    }

    private ag buildRequest(String url, RequestParam[] params) {
        // Null params give a request with an empty body.
        if (params == null) {
            params = new RequestParam[0];
        }

        u_2 builder = new u_2();
        for (RequestParam param : params) {
            builder.a(param.name, param.value);
        }

        ab MEDIA_TYPE = ab.a("application/json; charset=utf-8");
        ai.a(MEDIA_TYPE, "json");
        ai requestBody = builder.a();

        return new ag.a_2()
                .a(url)
                .a(requestBody)
                .a();
    }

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
