/*
 * Fetches a token in the background and hands it to a MapCallback on the UI thread. doInBackground
 * posts the requested type to the token endpoint and parses the JSON reply; onPostExecute passes
 * the resulting map to deliverResult. The reply's status and message go into static fields shared
 * by every instance, and deliverResult reads status from there. A status-100 reply with a token
 * also saves it to preferences under rcToken.
 */
package com.peltazo.teamspace.rongim.token;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.callback.MapCallback;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.PrefUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RongTokenTask extends AsyncTask<Integer, Integer, HashMap<String, String>> {

    /**
     * Static, so shared by all tasks; a reply with no status key leaves the previous value in
     * place.
     */
    public static int status;

    public static String message;

    private MapCallback callback;

    public RongTokenTask(MapCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected HashMap<String, String> doInBackground(Integer... params) {
        return fetchToken(params);
    }

    protected HashMap<String, String> fetchToken(Integer... params) {
        return requestToken(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(HashMap<String, String> result) {
        deliverResult(result);
    }

    /**
     * A null map (empty reply) reaches no callback. Status 100 and any status other than 1 call
     * onSuccess; status 1 delivers nothing.
     */
    protected void deliverResult(HashMap<String, String> result) {
        if (null != result) {
            if (100 == status) {
                if (null != callback) {
                    callback.onSuccess(result);
                }
            } else if (1 == status) {
            } else {
                callback.onSuccess(result);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Uses params[0] as the type only when exactly one Integer is passed, otherwise 0. Returns
     * null for an empty reply, a map holding only rcToken on success, and an empty map for any
     * other status or unparseable JSON.
     */
    private HashMap<String, String> requestToken(Integer... params) {
        int reqType = 0;
        if (null != params && params.length == 1) {
            reqType = params[0];
        }
        HashMap<String, String> tokenMap;
        HashMap<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("type", reqType + "");
        String result = HttpUtil.post("https://www.app.example/nbsc/getRongCloudToken.do", paraMap, 1);
        tokenMap = new HashMap<String, String>();
        if (TextUtils.isEmpty(result)) {
            tokenMap = null;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.has("status")) {
                    status = jsonObj.optInt("status", 0);
                }
                if (jsonObj.has("message")) {
                    message = jsonObj.optString("message", "");
                }
                if (100 == status && jsonObj.has("rcToken")) {
                    String rcToken = jsonObj.optString("rcToken");
                    tokenMap.put("rcToken", rcToken);
                    PrefUtils.putString2("rcToken", rcToken);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tokenMap;
    }

}
