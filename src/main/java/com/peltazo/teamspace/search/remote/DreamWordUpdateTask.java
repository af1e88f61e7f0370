/*
 * Updates a dream's tag and word on the server, sending them with a map of files through
 * HttpUtil.uploadFiles on a background thread, then acts on the reply on the UI thread.
 * onPreExecute shows a loading dialog bound to the task. doInBackground passes the params through
 * callInBackground to requestDreamWordUpdate, which parses status and message into a NoticeParser.
 * onPostExecute hands that to showResult, which dismisses the dialog and picks a reaction from the
 * code. Callers must pass the params in order: tag String, word String, then a HashMap of files.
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
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.search.DreamUploadActivity;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:梦境标签修改
 */
public class DreamWordUpdateTask extends AsyncTask<Object, Void, NoticeParser> {
    /**
     * Assigned in onPreExecute and dismissed in showResult; the null check there covers the case
     * where onPreExecute never ran.
     */
    Dialog progressDialog;

    /**
     * Used for the dialog, toasts and starting activities; the last branch of showResult casts it
     * to Activity, so it must be one for that path.
     */
    private Context context;

    public DreamWordUpdateTask(Context context) {
        this.context = context;
    }

    @Override
    protected NoticeParser doInBackground(Object... params) {
        return callInBackground(params);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = DialogHelper.showLoadingWithTask(context, this);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(NoticeParser result) {
        showResult(result);
    }

    /**
     * Overridable hook between doInBackground and the request, so a subclass can replace the
     * network call.
     */
    protected NoticeParser callInBackground(Object... params) {
        return requestDreamWordUpdate(params);
    }

    /**
     * A null result means the response was empty and shows a network-error toast; otherwise only
     * code 100 reaches the activity callback, and other codes are sorted by handleErrorCode.
     */
    protected void showResult(NoticeParser result) {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result == null) {
            DialogHelper.showToast(context, "网络请求异常", true);
        } else {
            if (100 == result.code) {
                // The callback runs only if the context is a DreamUploadActivity that is not
                // finishing, so a closed screen is not updated.
                if (context instanceof DreamUploadActivity && !((DreamUploadActivity) context).isFinishing()) {
                    ((DreamUploadActivity) context).onReleaseResult(result);
                }
            } else if (1 == result.handleErrorCode(result.code)) {
                DialogHelper.showToast(context, result.message, true);
            } else if (3 == result.handleErrorCode(result.code)) {
                Intent intent = new Intent(context, BeforeMainActivity.class);
                intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
                context.startActivity(intent);
            } else {
                // Any handleErrorCode value other than 1 or 3 lands here, and the transition call
                // below requires the context to be an Activity.
                Intent intent = new Intent(context, LodingActivity.class);
                intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
            // Reached only for non-null results.
            super.onPostExecute(result);
        }
    }

    private NoticeParser requestDreamWordUpdate(Object... params) {
        String url = "http://www.app.example/nbsc/dreamWordUpdate.do";
        // params needs at least three elements of these exact types, or the index or cast throws
        // inside the background thread.
        String tag = (String) params[0];
        String word = (String) params[1];
        HashMap files = (HashMap) params[2];
        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("dreamTag", tag);
        pMap.put("dreamWord", word);

        String json = HttpUtil.uploadFiles(url, pMap, files, true);

        NoticeParser result = new NoticeParser();
        // A null or empty body becomes a null result, which showResult reports as a network error.
        if (TextUtils.isEmpty(json)) {
            result = null;
        } else {
            try {
                JSONObject o1 = new JSONObject(json);
                // A missing key leaves that field untouched; on malformed JSON the exception is
                // caught and the result is returned with whatever was set before it.
                if (o1.has("status")) {
                    result.code = o1.optInt("status", 0);
                }
                if (o1.has("message")) {
                    result.message = o1.optString("message", "");
                }
                int code = result.code;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
