/*
 * Fetches one label's detail page, including its users and images, and hands it to a
 * LabelDetailActivity. execute takes a LabelBean whose labelId and labelType form the request.
 * fetchLabelDetail posts them and parses the reply in one static step, with no caching. The
 * loading dialog appears only when the constructor flag asks for it. showResult closes the dialog
 * if there is one, then routes on the reply's status through the same handleErrorCode branches as
 * the other tasks here.
 */
package com.peltazo.teamspace.mine.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.LabelDetailActivity;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.mine.result.LabelDetailResult;
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabelDetailTask extends AsyncTask<LabelBean, Integer, LabelDetailResult> {

    private Context context;
    Dialog loadingDialog;
    /**
     * When false, onPreExecute opens no dialog and loadingDialog stays null, so the dismiss check
     * in showResult skips it.
     */
    boolean showLoading = false;

    public LabelDetailTask(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    protected LabelDetailResult doInBackground(LabelBean... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPreExecute() {
        if (showLoading) {
            loadingDialog = DialogHelper.showLoadingWithTask(context, this);
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(LabelDetailResult result) {
        showResult(result);
    }

    protected LabelDetailResult runInBackground(LabelBean... params) {
        // Only the first LabelBean is used; execute must be given one.
        return fetchLabelDetail(params[0]);
    }

    protected void showResult(LabelDetailResult result) {
        // The dialog is closed before the result is handled so it is gone on every path, including
        // a null result.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (result == null) {
            DialogHelper.showToast(context, "网络请求异常", true);
        } else {
            // A success reaches the screen only if the context is a LabelDetailActivity that is
            // not finishing; any other context gets nothing.
            if (100 == result.code) {
                if (context instanceof LabelDetailActivity && !((Activity) context).isFinishing()) {
                    ((LabelDetailActivity) context).onDetailLoaded(result);
                }
            } else if (1 == result.handleErrorCode(result.code)) {
                DialogHelper.showToast(context, result.message, true);
            } else if (1 == result.handleErrorCode(result.code)) {
                DialogHelper.showToast(context, result.message, true);
            } else if (3 == result.handleErrorCode(result.code)) {
                // A handleErrorCode value of 3 starts BeforeMainActivity. Values other than 1 and
                // 3 fall through to LodingActivity, which casts the context to Activity and so
                // needs one.
                Intent in = new Intent(context, BeforeMainActivity.class);
                in.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
                context.startActivity(in);
            } else {
                Intent in = new Intent(context, LodingActivity.class);
                in.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                context.startActivity(in);
                ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
            super.onPostExecute(result);
        }
    }

    public static LabelDetailResult fetchLabelDetail(LabelBean item) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The numeric id is turned into text by concatenating it with an empty string; for
        // example, 42 becomes "42".
        params.put("labelId", item.labelId + "");
        params.put("type", item.labelType);
        String json = HttpUtil.post("http://www.app-server.example/nbsc/labelDetail.do", params, 1);
        LabelDetailResult result = new LabelDetailResult();
        // An empty body maps to null, which showResult treats as a network error.
        if (TextUtils.isEmpty(json)) {
            result = null;
        } else {
            try {
                JSONObject o = new JSONObject(json);
                if (o.has("status")) {
                    result.code = o.optInt("status", 0);
                }
                if (o.has("message")) {
                    result.message = o.optString("message", "");
                }
                // Detail fields are read only on status 100, and each only when its key exists, so
                // absent keys keep the LabelDetailResult defaults.
                if (100 == result.code) {

                    if (o.has("ifFavorite")) {
                        // optBoolean also accepts the strings true and false, and falls back to
                        // false for any other value.
                        result.favorite = o.optBoolean("ifFavorite", false);
                    }

                    if (o.has("labelId")) {
                        result.labelId = o.optInt("labelId", 0);
                    }
                    if (o.has("labelTitle")) {
                        result.labelTitle = o.optString("labelTitle", "");
                    }
                    if (o.has("labelImg")) {
                        result.labelImg = o.optString("labelImg", "");
                    }
                    if (o.has("labelBgImg")) {
                        result.labelBgImg = o.optString("labelBgImg", "");
                    }

                    if (o.has("labelDes")) {
                        result.labelDes = o.optString("labelDes", "");
                    }
                    if (o.has("userNum")) {
                        result.userNum = o.optInt("userNum", 0);
                    }
                    if (o.has("imageNum")) {
                        result.imageNum = o.optInt("imageNum", 0);
                    }

                    // Users are read without per-key checks, so each missing field takes its optX
                    // default: 0, empty text or false.
                    if (o.has("userList") && LabelDetailResult.hasJsonArray(o, "userList")) {
                        JSONArray ja = o.getJSONArray("userList");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = (JSONObject) ja.get(i);
                            UserBean bean = new UserBean();
                            bean.userId = jo.optInt("userId", 0);
                            bean.userName = jo.optString("userName", "");
                            bean.userIcon = jo.optString("userIcon", "");
                            bean.userSex = jo.optString("userSex", "");
                            bean.userTitle = jo.optString("userTitle", "");
                            bean.userDes = jo.optString("userDes", "");
                            bean.isTalent = jo.optBoolean("isTalent", false);
                            result.userList.add(bean);
                        }
                    }

                    // Unlike the user list, image fields are copied only when their keys are
                    // present, so missing ones keep the ImageInfo defaults.
                    if (o.has("imageList") && LabelDetailResult.hasJsonArray(o, "imageList")) {
                        JSONArray iconList = o.getJSONArray("imageList");
                        for (int j = 0; j < iconList.length(); j++) {
                            ImageInfo unit = new ImageInfo();
                            JSONObject jr = (JSONObject) iconList.get(j);
                            if (jr.has("smallImage")) {
                                unit.smallImage = jr.optString("smallImage", "");
                            }
                            if (jr.has("middleImage")) {
                                unit.middleImage = jr.optString("middleImage", "");
                            }
                            if (jr.has("bigImage")) {
                                unit.bigImage = jr.optString("bigImage", "");
                            }
                            if (jr.has("bigImageSize")) {
                                unit.bigImageSize = jr.optString("bigImageSize", "");
                            }
                            if (jr.has("dynamicId")) {
                                unit.dynamicId = jr.optInt("dynamicId", 0);
                            }
                            result.images.add(unit);
                        }
                    }
                }
            } catch (JSONException e) {
                // On a parse failure the partly filled result is returned rather than null, so
                // showResult still routes on whatever code was read.
                e.printStackTrace();
            }
        }
        return result;
    }
}
