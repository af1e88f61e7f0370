/*
 * Uploads a new dynamic post with files in the background and reports the server status back.
 * execute must receive eight arguments in a fixed order: musicId, pageId, title, content, a file
 * map, other user ids, label ids and the dynamic text. uploadDynamic sends these as form fields
 * along with the file map and reads status and message into a NoticeParser. onPostExecute
 * dismisses the dialog, passes a status-100 result to ShowReleaseActivity.onSubmitResult and
 * routes other codes through handleErrorCode.
 */
package com.peltazo.teamspace.show.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.show.ShowReleaseActivity;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传动态
 */
public class UploadDynamicTask extends AsyncTask<Object, Void, NoticeParser> {

    Dialog progressDialog;

    private Context context;

    public UploadDynamicTask(Context context) {
        super();
        this.context = context;
    }


    @Override
    protected NoticeParser doInBackground(Object... params) {
        // Arguments are cast by position, so fewer than eight, or a wrong type at any index,
        // throws before the upload starts.
        return this.uploadDynamic(
                (String) params[0] ,
                (String) params[1] ,
                (String) params[2] ,
                (String) params[3] ,
                (HashMap<String, String[]>) params[4] ,
                (String) params[5] ,
                (String) params[6] ,
                (String) params[7]) ;
    }


    @Override
    protected void onPreExecute() {
        progressDialog = DialogHelper.showLoadingWithTask(context, this);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(NoticeParser result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Null comes from an empty upload response.
        if (result == null) {
            DialogHelper.showToast(context, "网络请求异常", true);
        } else {
            // Codes other than 100 are mapped by handleErrorCode: 1 shows the message, 3 opens
            // BeforeMainActivity, and anything else opens LodingActivity.
            if (100 == result.code) {
                // The result reaches the release screen only while it is a ShowReleaseActivity
                // that is not finishing.
                if (context instanceof ShowReleaseActivity && !((Activity) context).isFinishing()) {
                    ((ShowReleaseActivity) context).onSubmitResult(result);
                }
            } else if (1 == result.handleErrorCode(result.code)) {
                DialogHelper.showToast(context, result.message, true);
            } else if (3 == result.handleErrorCode(result.code)) {
                Intent i = new Intent(context, BeforeMainActivity.class);
                i.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
                context.startActivity(i);
            } else {
                // The Activity cast for the transition means this task must be created with an
                // Activity context.
                Intent i = new Intent(context, LodingActivity.class);
                i.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
            super.onPostExecute(result);
        }
    }



    private NoticeParser uploadDynamic(String musicId, String pageId, String title ,String content, HashMap<String, String[]> fileMap ,
                                  String otherUserIds, String labelIds, String dynamicText) {
        // submit
        HashMap<String, String> params = new HashMap<String, String>();

        // Each argument is sent as a form field with the same meaning it had in doInBackground's
        // order.
        params.put("musicId", musicId);
        params.put("pageId", pageId);
        params.put("title", title);
        params.put("content", content);
        params.put("strOtherUserIds", otherUserIds);
        params.put("labelIds", labelIds);
        params.put("dynamicText", dynamicText);

        String response = HttpUtil.uploadFiles("http://www.server.example/nbsc/uploadModelDynamic.do", params, fileMap, true);
        NoticeParser result = new NoticeParser();
        // An empty response is turned into null so onPostExecute shows the network-error toast.
        if (TextUtils.isEmpty(response)) {
            result = null;
        } else {
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.has("status"))
                    result.code = jobj.optInt("status", 0);
                if (jobj.has("message"))
                    result.message = jobj.optString("message", "");

            } catch (JSONException e) {
                // If the JSON is malformed, the result keeps whatever status and message were read
                // before the error.
                e.printStackTrace();
            }
        }
        return result;
    }
}
