/*
 * Applies a JSON page description to a WebViewActivity: it copies the page params, url and
 * right-button settings into the activity's fields, picks the button's drawable, sets the title,
 * loads the url and pushes the raw JSON onto the activity's stack. Because run() changes views, it
 * must run on the thread allowed to modify them.
 */
package com.peltazo.teamspace.search;

import android.text.TextUtils;

import com.peltazo.teamspace.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载webview数据
 *
 */
class WebViewDataLoader implements Runnable {

    final WebViewActivity activity;

    private final String json;

    WebViewDataLoader(final WebViewActivity activity, final String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            activity.jsParams = jsonObject.optString("params");
            activity.url = jsonObject.optString("url");
            String pageTitle = jsonObject.optString("title");
            JSONObject right = jsonObject.optJSONObject("rightButton");
            if (right != null) {
                // The whole rightButton object is kept as a string in rightUrl.
                activity.rightUrl = right.toString();
                String rightIcon = right.optString("icon");
                activity.rightType = right.optString("eventType");
                String rightParams = right.optString("params");
                activity.rightClass = right.optString("url");
                if (!TextUtils.isEmpty(rightIcon)) {
                    // A non-numeric icon throws NumberFormatException, which the JSONException
                    // catch does not handle; numbers outside 0 to 3 keep the current background.
                    switch (Integer.valueOf(rightIcon)) {
                        case 0: activity.rightBtn.setBackgroundResource(R.drawable.webview_details);
                            break;
                        case 1: activity.rightBtn.setBackgroundResource(R.drawable.webview_share); break;
                        case 2: activity.rightBtn.setBackgroundResource(R.drawable.webview_edit); break;
                        case 3: activity.rightBtn.setBackgroundResource(R.drawable.webview_chatroom); break;
                        default:
                            break;
                    }
                } else {
                    // Resource id 0 removes the background.
                    activity.rightBtn.setBackgroundResource(0);
                }

                if (!TextUtils.isEmpty(rightParams)) {
                    // The outer object is no longer needed here, so its variable is reused.
                    jsonObject = new JSONObject(rightParams);
                    activity.chatConversationId = jsonObject.optString("labelId");
                    activity.chatTargetId = jsonObject.optString("labelTitle");
                }
            }
            activity.title.setText(pageTitle);

            activity.webView.loadUrl(activity.url);
            // If parsing rightParams fails, the fields and background set above stay changed, but
            // the title, page load and push are skipped.
            activity.stack.add(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
