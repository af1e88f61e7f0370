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
            activity.initialUrl = jsonObject.optString("url");
            activity.pageTitle = jsonObject.optString("title");
            JSONObject right = jsonObject.getJSONObject("rightButton");
            activity.rightActionUrl = right.toString();
            if (right != null) {
                activity.rightIcon = right.optString("icon");
                activity.rightActionType = right.optString("eventType");
                activity.rightParams = right.optString("params");
                activity.targetClassName = right.optString("url");
                if (!TextUtils.isEmpty(activity.rightIcon)) {
                    switch (Integer.valueOf(activity.rightIcon)) {
                        case 0: activity.rightButton.setBackgroundResource(R.drawable.webview_details);
                            break;
                        case 1: activity.rightButton.setBackgroundResource(R.drawable.webview_share); break;
                        case 2: activity.rightButton.setBackgroundResource(R.drawable.webview_edit); break;
                        case 3: activity.rightButton.setBackgroundResource(R.drawable.webview_chatroom); break;
                        default:
                            break;
                    }
                } else {
                    activity.rightButton.setBackgroundResource(0);
                }

                if (!TextUtils.isEmpty(activity.rightParams)) {
                    jsonObject = new JSONObject(activity.rightParams);
                    activity.chatConversationId = jsonObject.optString("labelId");
                    activity.chatTargetId = jsonObject.optString("labelTitle");
                }
            }
            activity.titleView.setText(activity.pageTitle);

            activity.webView.loadUrl(activity.initialUrl);
            activity.urlStack.add(json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
