/*
 * Loads the music list in the background. onPreExecute shows a loading dialog bound to the task.
 * doInBackground posts to the list endpoint and parses the JSON into a MusicItem whose musicList
 * holds the entries. onPostExecute dismisses the dialog and routes by status. Status 100 hands the
 * result to the ShowEditActivity that started the task; other codes go through handleErrorCode to
 * show the message or open a login screen.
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
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.show.ShowEditActivity;
import com.peltazo.teamspace.show.music.MusicItem;
import com.peltazo.teamspace.util.DialogHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载音乐列表
 */
public class ShowLoadTask extends AsyncTask<Void, Void, MusicItem> {

    /**
     * Set in onPreExecute and dismissed in onPostExecute before the result is handled.
     */
    Dialog progressDialog;

    private Context context;

    public ShowLoadTask(Context context) {
        super();
        this.context = context;
    }


    @Override
    protected MusicItem doInBackground(Void... voids) {
        return fetchMusicList();
    }


    @Override
    protected void onPreExecute() {
        progressDialog = DialogHelper.showLoadingWithTask(context, this);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(MusicItem result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // A null result means the HTTP response was empty.
        if (result == null) {
            DialogHelper.showToast(context, "网络请求异常", true);
        } else {
            // handleErrorCode maps non-success codes: 1 shows the server message, 3 opens
            // BeforeMainActivity, and any other value opens LodingActivity.
            if (100 == result.code) {
                // The list is delivered only if the context is still a ShowEditActivity that is
                // not finishing; otherwise the result is dropped.
                if (context instanceof ShowEditActivity && !((Activity) context).isFinishing()) {
                    ((ShowEditActivity) context).showMusicList(result);
                }
            } else if (1 == result.handleErrorCode(result.code)) {
                DialogHelper.showToast(context, result.message, true);
            } else if (3 == result.handleErrorCode(result.code)) {
                Intent i = new Intent(context, BeforeMainActivity.class);
                i.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
                context.startActivity(i);
            } else {
                // This branch casts the context to Activity for the transition animation, so the
                // task must be created with an Activity.
                Intent i = new Intent(context, LodingActivity.class);
                i.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
            super.onPostExecute(result);
        }
    }



    private MusicItem fetchMusicList() {

        String response = HttpUtil.post("http://www.server.example/nbsc/modelList.do", new HashMap<String, String>(), 1);
        // Starts as an empty item and becomes null when the response is empty, which triggers the
        // network-error toast.
        MusicItem result = new MusicItem();
        if (TextUtils.isEmpty(response)) {
            result = null;
        } else {
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.has("status"))
                    result.code = jobj.optInt("status", 0);
                if (jobj.has("message"))
                    result.message = jobj.optString("message", "");

                if (100 == result.code) {
                    // Entries are read only when status is 100 and musicList is present as an
                    // array; otherwise musicList stays empty.
                    if (jobj.has("musicList") && MusicItem.hasJsonArray(jobj, "musicList")) {
                        JSONArray jarray = jobj.getJSONArray("musicList");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject object = (JSONObject) jarray.get(i);

                            MusicItem item = new MusicItem();
                            // Missing keys become 0 or an empty string through org.json's opt
                            // methods.
                            item.musicId = object.optInt("musicId");
                            item.musicTitle = object.optString("musicTitle");
                            item.musicUrl = object.optString("musicUrl");
                            item.musicPicUrl = object.optString("musicPicUrl");

                            result.musicList.add(item);
                        }
                    }
                }

            } catch (JSONException e) {
                // On malformed JSON the result keeps any fields parsed before the error, so it is
                // still non-null.
                e.printStackTrace();
            }
        }
        return result;
    }
}
