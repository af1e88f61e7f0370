/*
 * Static helpers that send requests through OkHttpManager and return the response body as a
 * string, or "" when the call fails. Each public send method first merges CommonParams.buildParams
 * into the caller's map, so the caller's map itself gains "version" and "token" and loses any
 * values it held under those keys. The map is then sent either as a query string on a GET, as a
 * form-encoded POST, or as multipart fields next to files. Logged copies of the parameters leave
 * out or mask the token. createHttpClient builds an Apache client with TLS sockets from
 * TrustAllSocketFactory.
 */
package com.peltazo.teamspace.net;

import com.peltazo.teamspace.util.Log2;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtil {
    private static final String TAG = HttpUtil.class.getSimpleName();

    /**
     * A type of 0 selects postForm; any other value selects postJson.
     */
    public static String post(String urlStr, HashMap<String, String> postParams, int type) {

        if (type == 0) {
            return postForm(urlStr, postParams);
        } else {
            return postJson(urlStr, postParams);
        }
    }

    /**
     * All three timeouts are 10 000 ms: connecting, waiting for a pooled connection, and socket
     * reads.
     */
    private static DefaultHttpClient createHttpClient() {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        ConnManagerParams.setTimeout(params, 10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // This plain-socket "https" entry is replaced when the TLS factory below registers under
        // the same scheme name.
        schemeRegistry.register(new Scheme("https", PlainSocketFactory.getSocketFactory(), 443));

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try {
                // Loading with a null stream creates an empty key store, which is only handed to
                // the parent SSLSocketFactory.
                trustStore.load(null, null);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                SSLSocketFactory sslSocketFactory = new TrustAllSocketFactory(trustStore);
                sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        // The thread-safe manager lets one client serve requests from several threads.
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(manager, params);
    }

    /**
     * Appends every entry as key=value, URL-encoded as UTF-8. A null map sends the bare URL with
     * no common parameters.
     */
    public static String postForm(String urlStr, HashMap<String, String> postParams) {
        String result = "";
        if (postParams != null) {
            postParams.putAll(CommonParams.buildParams(urlStr));
            // Because buildParams always adds "version" and "token", at least two pairs are
            // appended, so the last character is always a trailing '&' that the deleteCharAt below
            // removes; pair order follows HashMap iteration and is not fixed.
            StringBuilder sb = new StringBuilder(urlStr + "?");
            for (Object key : postParams.keySet()) {
                sb.append(encode(key)).append("=").append(encode(postParams.get(key))).append("&");
            }

            // Example: {a=1} becomes "url?a=1&version=...&token=..." once the final '&' is
            // dropped.
            urlStr = sb.deleteCharAt(sb.length() - 1).toString();
            // the login token is masked in the log
            Log2.log(TAG, "postParams**********   " + urlStr.replaceAll("([?&]token=)[^&]*", "$1***"));

        }

        try {
            // A plain GET with the parameters in the URL, unlike postJson, which puts them in a
            // POST body.
            result = OkHttpManager.get(urlStr);

        } catch (IOException e) {
            e.printStackTrace();
        }

        Log2.log(TAG, "result**********   " + result.toString());
        return result;
    }

    /**
     * Copies each entry into an array sized to the map, in entrySet order; a null map gives an
     * empty array, so callers never pass null to OkHttpManager.
     */
    private static OkHttpManager.RequestParam[] toRequestParams(HashMap<String, String> postParams) {
        OkHttpManager.RequestParam[] param;

        if (postParams != null) {
            param = new OkHttpManager.RequestParam[postParams.size()];
            int i = 0;
            Set<Map.Entry<String, String>> entries = postParams.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                param[i] = new OkHttpManager.RequestParam(entry.getKey(), entry.getValue());
                i++;
            }
        } else {
            param = new OkHttpManager.RequestParam[0];
        }
        return param;
    }

    // encodes one query string part as UTF-8
    private static String encode(Object s) {
        try {
            // String.valueOf turns a null key or value into the text "null", so a null value is
            // sent as "null".
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this fallback to the raw text is not expected
            // to run.
            return String.valueOf(s);
        }
    }

    // parameters as logged, without the login token
    private static Map<String, String> withoutToken(Map<String, String> params) {
        // Works on a copy so removing "token" leaves the caller's map, which is still sent,
        // unchanged; a null map gives an empty map.
        Map<String, String> copy = new HashMap<String, String>();
        if (params != null) {
            copy.putAll(params);
            copy.remove("token");
        }
        return copy;
    }

    /**
     * Despite the name, the parameters go out as a form-encoded POST body built by
     * OkHttpManager.buildRequest, not as JSON; a null map sends an empty body without the common
     * parameters.
     */
    public static String postJson(String urlStr, HashMap<String, String> postParams) {
        String result = "";

        ArrayList<BasicNameValuePair> postParaList = new ArrayList<BasicNameValuePair>();
        if (postParams != null) {
            postParams.putAll(CommonParams.buildParams(urlStr));
            for (Object key : postParams.keySet()) {
                try {
                    // the list is only logged, so the login token stays out of it
                    if (!"token".equals(key)) {
                        postParaList.add(new BasicNameValuePair(key.toString(), postParams.get(key)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        Log2.log(TAG, "urlStr**********   " + urlStr);
        Log2.log(TAG, "postParams**********   " + postParaList.toString());

        // The full map, token included, is what is sent; postParaList served only for the log line
        // above.
        OkHttpManager.RequestParam[] param = toRequestParams(postParams);

        try {
            result = OkHttpManager.get(urlStr, param);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log2.log(TAG, "result**********   " + result.toString());
        return result;
    }

    /**
     * The image, if any, is sent in one file part named "backPic" when cmd is 7 and "userIcon" for
     * any other cmd; imgPath is read only when hasImage is true.
     */
    public static String uploadImage(String url, HashMap<String, String> postParams, String imgPath, boolean hasImage
            , int cmd) {
        String result = "";

        MultipartEntity multiEntity = new MultipartEntity();

        if (null != postParams) {
            postParams.putAll(CommonParams.buildParams(url));
            for (Object key : postParams.keySet()) {
                try {
                    multiEntity.addPart(key.toString(), new StringBody(postParams.get(key),
                            Charset.forName("UTF-8")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        Log2.log(TAG, "url**********   " + url.toString());

        File[] files = null;
        if (hasImage) {
            // Only this files array and the parameter array reach OkHttpManager.upload; when
            // hasImage is false the request carries fields only.
            files = new File[]{new File(imgPath)};
        }

        Log2.log(TAG, "postParams**********   " + withoutToken(postParams).toString());

        OkHttpManager.RequestParam[] param = toRequestParams(postParams);
        String requestResult = "";

        try {
            if (cmd == 7){
                // upload throws on a non-2xx reply; the catch below turns that into an empty
                // result string.
                requestResult = OkHttpManager.upload(url, files, "backPic", param);
            }else {
                requestResult = OkHttpManager.upload(url, files, "userIcon", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        result = requestResult;

        Log2.log(TAG, "result**********   " + result.toString());
        return result;
    }

    /**
     * Sends every field and the files of every key, all under the part name
     * "photo". The original keys are not sent.
     */
    public static String uploadFiles(String url, HashMap<String, String> postParams, HashMap<String, String[]> imgPath
            , boolean hasImage) {
        String result = "";
        HttpPost httpPost = new HttpPost(url);
        DefaultHttpClient httpClient = createHttpClient();

        MultipartEntity multiEntity = new MultipartEntity();

        if (hasImage) {
            // imgPath and every array in it must be non-null when hasImage is true, or this loop
            // throws.
            Set<String> keySet = imgPath.keySet();
            for (String key : keySet) {
                String[] paths = imgPath.get(key);
                for (String p : paths) {
                    multiEntity.addPart(key, new FileBody(new File(p)));
                }
            }
        }

        if (null != postParams) {
            postParams.putAll(CommonParams.buildParams(url));
            for (Object key : postParams.keySet()) {
                try {
                    multiEntity.addPart(key.toString(), new StringBody(postParams.get(key),
                            Charset.forName("UTF-8")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        Log2.log(TAG, "url**********   " + url.toString());
        Log2.log(TAG, "postParams**********   " + withoutToken(postParams).toString());

        File[] files = null;
        if (hasImage) {
            Set<String> keySet = imgPath.keySet();
            for (String key : keySet) {
                String[] paths = imgPath.get(key);
                // i starts at the count of files already collected, so each key's paths are
                // written after earlier ones.
                int i = files == null ? 0 : files.length;
                // Grown for each key, so earlier keys' files are kept.
                File[] kept = files;
                // Example: key A with two paths, then key B with one: the array grows to 2, then
                // to 3 with A's two files copied into slots 0 and 1.
                files = new File[i + paths.length];
                if (kept != null) System.arraycopy(kept, 0, files, 0, i);
                for (String p : paths) {
                    files[i] = new File(p);
                    i++;
                    multiEntity.addPart(key, new FileBody(new File(p)));
                }
            }
        }

        OkHttpManager.RequestParam[] param = toRequestParams(postParams);
        String requestResult = "";

        try {
            requestResult = OkHttpManager.upload(url, files, "photo", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        result = requestResult;

        Log2.log(TAG, "result**********   " + result.toString());
        return result;
    }


}
