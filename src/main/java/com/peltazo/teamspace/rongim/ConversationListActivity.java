package com.peltazo.teamspace.rongim;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.customview.TitleBar;
import com.peltazo.teamspace.model.AlertMessage;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.net.HttpUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListActivity extends FragmentActivity implements RongIM.UserInfoProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);

        TitleBar titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setup("\u6700\u8fd1\u8054\u7cfb\u4eba", 0, null, "\u8fd4\u56de", new ConversationListFinishListener(this), null, null, 0, null, null, null);

        if (RongIM.getInstance() != null) {
            RongIM.getInstance().getRongIMClient();
        }
        loadConversationList();
    }

    private void loadConversationList() {
        ConversationListFragment listFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.conversationlist);
        // Each conversation type's name becomes a query key with a boolean string, and only GROUP
        // is given true.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversationlist")
                .appendQueryParameter(ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(ConversationType.GROUP.getName(), "true")
                .appendQueryParameter(ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(ConversationType.SYSTEM.getName(), "false")
                .build();
        listFragment.setUri(uri);
    }

    /**
     * 从服务器获取用户信息供融云显示
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        UserBean user = fetchUserInfo(userId);
        // fetchUserInfo returns null only for an empty response. A failed status or bad JSON still
        // yields a bean, so this check does not catch those cases.
        if (user == null) {
            return null;
        }
        return new UserInfo(userId, user.userName, Uri.parse(user.userIcon));
    }

    /**
     * 获取用户信息
     */
    private UserBean fetchUserInfo(String userId) {
        // Posts the userId and blocks until HttpUtil.post returns the response body.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        String json = HttpUtil.post("https://www.app-server.example/nbsc/userInfo.do", params, 1);
        UserBean user = new UserBean();
        if (TextUtils.isEmpty(json)) {
            user = null;
            return user;
        } else {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // status and message are read first. The other fields are filled only when status
                // equals 100, so any other status returns a bean with just these two set.
                if (jsonObj.has("status")) {
                    user.code = jsonObj.optInt("status", 0);
                }
                if (jsonObj.has("message")) {
                    user.message = jsonObj.optString("message", "");
                }
                if (100 == user.code) {
                    if (jsonObj.has("version")) {
                        user.version = jsonObj.optString("version", "");
                    }
                    if (jsonObj.has("ifFavorite")) {
                        user.ifFavorite = jsonObj.optBoolean("ifFavorite", false);
                    }
                    // Fields inside user_info fall back to 0, empty text or false when absent.
                    if (jsonObj.has("user_info") && UserBean.hasJsonObject(jsonObj, "user_info")) {
                        JSONObject userObj = jsonObj.getJSONObject("user_info");
                        user.userId = userObj.optInt("userId", 0);
                        user.userName = userObj.optString("userName", "");
                        user.userIcon = userObj.optString("userIcon", "");
                        user.userSex = userObj.optString("userSex", "");
                        user.userTitle = userObj.optString("userTitle", "");
                        user.birthday = userObj.optString("birthday", "");
                        user.address = userObj.optString("address", "");
                        user.userDes = userObj.optString("userDes", "");
                        user.photoNum = userObj.optInt("photoNum", 0);
                        user.upvoteDynamicNum = userObj.optInt("upvoteDynamicNum", 0);
                        user.fansNum = userObj.optInt("fansNum", 0);
                        user.womenFansNum = userObj.optInt("womenFansNum", 0);
                        user.threshold = userObj.optInt("threshold", 0);
                        user.favoriteUserNum = userObj.optInt("favoriteUserNum", 0);
                        // Any non-zero isTalent counts as true, e.g. 2 gives true and 0 gives
                        // false.
                        user.isTalent = userObj.optInt("isTalent", 0) == 0 ? false : true;
                    }
                    // Notices are parsed from the top-level object, even when user_info was
                    // missing.
                    user.notices = user.parseNotices(jsonObj);
                }
            } catch (JSONException e) {
                // A parse error is only printed and the bean built so far is returned, e.g. an
                // unparseable body yields a bean with no fields set.
                e.printStackTrace();
            }
        }
        return user;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 重置计数并通知界面刷新
        MyApplication.counterH = 0;
        // counterH was just zeroed, so the total passed equals counterI plus counterJ, e.g. 3 and
        // 2 give 5.
        MyApplication.sendTeamMessage(0, MyApplication.counterH + MyApplication.counterI + MyApplication.counterJ, (AlertMessage) null);
    }
}
