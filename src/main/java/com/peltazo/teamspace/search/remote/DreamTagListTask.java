/*
 * Fetches the dream tag list in the background and shows it. A loading dialog opens in
 * onPreExecute. doInBackground posts an empty parameter map and turns the reply into a
 * SearchResult whose children each carry one tag and word. handleResult closes the dialog and
 * passes a status-100 result to showHotTags on a still-open DreamUploadActivity; otherwise it
 * shows a toast or opens BeforeMainActivity or LodingActivity, depending on handleErrorCode.
 */
package com.peltazo.teamspace.search.remote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.search.DreamUploadActivity;
import com.peltazo.teamspace.search.bean.SearchResult;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 梦标签列表
 */
public class DreamTagListTask extends AsyncTask<Object, Object, Object> {

    Dialog dialog;
    private Context context;

    public DreamTagListTask(Context context) {

        this.context = context;

    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadTags();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((SearchResult) result);
    }

    /**
     * Parameters are ignored; the request needs none.
     */
    protected SearchResult loadTags(Void... params) {
        return requestTagList();
    }

    @Override
    protected void onPreExecute() {
        dialog = DialogHelper.showLoadingWithTask(context, this);
        super.onPreExecute();
    }

    protected void handleResult(SearchResult res) {
        // Closed before any outcome is shown, failures included.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Null comes only from an empty reply body.
        if (res == null) {
            DialogHelper.showToast(context, "网络请求异常", true);
        } else {
            if (100 == res.code) {
                // Any other context type, or a finishing activity, gets nothing on success.
                if (context instanceof DreamUploadActivity
                        && !((Activity) context).isFinishing()) {
                    ((DreamUploadActivity) context).showHotTags(res);
                }
            } else {
                // A result of 1 shows the server message as a toast, 3 opens BeforeMainActivity,
                // and any other value opens LodingActivity with a slide-up transition, which needs
                // the context to be an Activity.
                if (1 == res.handleErrorCode(res.code)) {

                    DialogHelper.showToast(context, res.message, true);

                } else if (3 == res.handleErrorCode(res.code)) {
                    Intent intent = new Intent(context, BeforeMainActivity.class);
                    intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");

                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, LodingActivity.class);
                    intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);//从最底部钻出来
                }
            }
            super.onPostExecute(res);
        }
    }

    private SearchResult requestTagList() {
        // The map stays empty, so the list is requested without parameters, with method code 1.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // 联网请求
        String content = HttpUtil.post("http://www.service.example/nbsc/dreamTagList.do",
                paramMap, 1);

        SearchResult result = new SearchResult();
        // TextUtils.isEmpty also catches a null reply; both become a null result.
        if (TextUtils.isEmpty(content)) {
            result = null;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(content);

                if (jsonObj.has("status")) {
                    result.code = jsonObj.optInt("status", 0);
                }
                if (jsonObj.has("message")) {
                    result.message = jsonObj.optString("message", "");
                }

                // Tags are parsed only for status 100; any other status returns just code and
                // message.
                if (100 == result.code) {

                    if (jsonObj.has("list")) {
                        boolean isDataArray = SearchResult.hasJsonArray(
                                jsonObj, "list");
                        if (isDataArray) {
                            JSONArray allDreamArray = jsonObj.getJSONArray("list");
                            SearchResult tag = null;
                            for (int i = 0; i < allDreamArray.length(); i++) {
                                JSONObject dreamUrlObject = (JSONObject) allDreamArray
                                        .get(i);
                                // Each array element becomes its own child, so a list of two
                                // objects yields two children in the same order; a missing
                                // dreamTag or dreamWord becomes an empty string.
                                tag = new SearchResult();
                                tag.tag = dreamUrlObject
                                        .optString("dreamTag");
                                tag.word = dreamUrlObject
                                        .optString("dreamWord");
                                result.children.add(tag);

                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed reply still returns the result with whatever fields were set before
                // the error.
                e.printStackTrace();
            }
        }
        return result;
    }
}
