/*
 * Fetches side-column data on a background thread and passes it to MainActivity. requestSideColumn
 * posts an empty parameter map and reads status, message and a background picture; on status 100
 * it turns each list entry into a child DreamTagNode. showResult then calls showSideColumn when
 * the context is a MainActivity that is not finishing. No loading dialog is shown, because
 * onPreExecute only calls super.
 */
package com.peltazo.teamspace.search.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.search.bean.DreamTagNode;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:侧栏请求
 */
public class SideColumnTask extends AsyncTask<Void, Void, DreamTagNode> {
    /**
     * Not assigned in this class, so the dismiss check in showResult only acts if something else
     * sets it.
     */
    Dialog progressDialog;

    private Context context;

    public SideColumnTask(Context context) {
        this.context = context;
    }

    @Override
    protected DreamTagNode doInBackground(Void... voids) {
        return fetchInBackground(voids);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(DreamTagNode result) {
        showResult(result);
    }

    protected DreamTagNode fetchInBackground(Void... voids) {
        return requestSideColumn();
    }

    /**
     * A null result from an empty reply is dropped with no message, and codes other than 100 show
     * a toast only when handleErrorCode returns 1.
     */
    protected void showResult(DreamTagNode result) {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result != null) {
            if (100 == result.code) {
                if (context instanceof MainActivity && !((Activity) context).isFinishing()) {
                    ((MainActivity) context).showSideColumn(result);
                }
            } else if (1 == result.handleErrorCode(result.code)) {
                DialogHelper.showToast(context, result.message, true);
            }
            super.onPostExecute(result);
        }
    }

    private DreamTagNode requestSideColumn() {
        String url = "http://www.app.example/nbsc/sideColumnData.do";
        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries no parameters.
        String json = HttpUtil.post(url, params, 1);
        DreamTagNode result = new DreamTagNode();
        if (TextUtils.isEmpty(json)) {
            result = null;
        } else {
            try {
                JSONObject o1 = new JSONObject(json);
                if (o1.has("status")) {
                    result.code = o1.optInt("status", 0);
                }
                if (o1.has("message")) {
                    result.message = o1.optString("message", "");
                }
                if (o1.has("backPic")) {
                    // The background picture is stored in the root node's label field.
                    result.label = o1.optString("backPic");
                }
                // Children are filled only on status 100 when list is an array; otherwise children
                // stays empty.
                if ((100 == result.code) && o1.has("list") && DreamTagNode.hasJsonArray(o1, "list")) {
                    JSONArray array1 = o1.getJSONArray("list");
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject o2 = (JSONObject) array1.get(i);
                        DreamTagNode n = new DreamTagNode();
                        // The JSON names map onto other fields: logo to tag, title to word, des to
                        // picUrl, url to title; readers of the children must use these fields.
                        // optString without a default gives an empty string for a missing key.
                        n.tag = o2.optString("logo");
                        n.word = o2.optString("title");
                        n.picUrl = o2.optString("des");
                        n.title = o2.optString("url");
                        result.children.add(n);
                    }
                }
            } catch (JSONException e) {
                // A parse failure returns the partly filled root rather than null.
                e.printStackTrace();
            }
        }
        return result;
    }
}
