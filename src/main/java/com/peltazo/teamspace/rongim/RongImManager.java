/*
 * Sets up the RongIM chat session: it gets a token when none is given, connects, and registers
 * listeners, the user-info provider and the private-chat input extensions. The constructor either
 * connects at once or starts RongTokenTask, whose result arrives in onSuccess and leads to the
 * same connect. getUserInfo resolves chat profiles through an HTTP post whose JSON is parsed into
 * a UserBean. Location picking opens SOSOLocationActivity and keeps the library callback in a
 * static field that getLocationCallback returns. logout2 ends the session and empties the stored
 * token.
 */
package com.peltazo.teamspace.rongim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.peltazo.callback.MapCallback;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.rongim.token.RongTokenTask;
import com.peltazo.teamspace.util.PrefUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RongImManager implements MapCallback, RongIM.LocationProvider, RongIM.UserInfoProvider {

    private static RongImManager instance;

    public static String IN_BLACK_LIST_KEY = "IN_BLACK_LIST";
    public static String blacklistStatus;

    private Context context;

    private String token;

    private RongImManager(Context context,int strId,String token) {
        super();

        this.context = context;
        this.token = token;

        // 没有token时先请求token,请求成功后在onSuccess中连接
        if (TextUtils.isEmpty(token)) {
            // Nothing connects until onSuccess gets a map with a non-empty rcToken; a null map or
            // an empty token leaves the client unconnected.
            new RongTokenTask(this).execute(strId);
        } else {
            connect(token);
        }
    }

    private void connect(String token) {

        RongIM.connect(token, new LoginConnectCallback(this));

        // The connection-status listener is registered only if the RongIM instance and its client
        // already exist at this point; otherwise this connect has none.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {

            RongIMClient.setConnectionStatusListener(new ConnectionStatusListener(this,token));

        }

        /**
         * 设置会话界面操作的监听器。
         */
        RongIM.setConversationBehaviorListener(new ConversationBehaviorListener(this));

        /**
         * 设置接收消息的监听器。
         */
        RongIM.setOnReceiveMessageListener(new UnreadCountMessageListener(this));

        /**
         * 设置接收推送消息的监听器。
         */
       RongIM.setOnReceivePushMessageListener(new PushNotificationReceiver(this));

        // The true flag turns on RongIM's user-info cache.
        RongIM.setUserInfoProvider(this, true);

        // Replaces the private-chat extension panel with exactly three entries: image, camera and
        // location.
        InputProvider.ExtendProvider[] provider;
            provider = new InputProvider.ExtendProvider[3];
            provider[0] = new ImageInputProvider(RongContext.getInstance());
            provider[1] = new CameraInputProvider(RongContext.getInstance());
            provider[2] = new LocationInputProvider(RongContext.getInstance());
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);

    }

    public static void init(Context context,int strId,String token) {

        // Each call builds a new manager and starts a new token request or connect; the earlier
        // instance is overwritten.
        instance = new RongImManager(context,strId,token);
    }

    @Override
    public void onSuccess(Map<String,String> map) {

        if(map != null) {
            // Same key that logout2 clears from preferences.
            String token = map.get("rcToken");
            if (!TextUtils.isEmpty(token)) {
                connect(token);
            }
        }

    }

    @Override
    public io.rong.imlib.model.UserInfo getUserInfo(String userId) {

        // Null comes back only when the lookup fails. A bean from a non-100 status is still
        // wrapped, with whatever name and icon UserBean holds by default.
        UserBean user = fetchUserInfo(userId);
        if( user != null){
            return new io.rong.imlib.model.UserInfo(userId,user.userName, Uri.parse(user.userIcon));
        }
        return null;
    }

    /**
     * Returns null only for an empty response. Otherwise it returns a bean whose code and message
     * come from status and message; profile fields are filled only when status is 100. For
     * example, {"status":200,"message":"x"} gives code 200, message "x" and nothing else.
     */
    static UserBean fetchUserInfo(String userId) {
        UserBean user = null;

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("userId",  userId);

        String json = HttpUtil.post("http://www.service.example/nbsc/userInfo.do", requestParams, 1);
        user = new UserBean();
        if (TextUtils.isEmpty(json)) {
            user = null;
            return user;
        }
        try {
            JSONObject jobj = new JSONObject(json);
            if (jobj.has("status")) {
                user.code = jobj.optInt("status", 0);
            }
            if (jobj.has("message")) {
                user.message = jobj.optString("message", "");
            }
            // 100 marks success; any other status leaves only code and message set.
            if (100 == user.code) {

                if (jobj.has("version")) {
                    user.version = jobj.optString("version", "");
                }
                if (jobj.has("ifFavorite")) {
                    user.ifFavorite = jobj.optBoolean("ifFavorite", false);
                }
                if (jobj.has("user_info")) {
                    // {"user_info":{}, ...}
                    if (UserBean.hasJsonObject(jobj, "user_info")) {
                        // hasJsonObject guards this call, which would throw if user_info were not
                        // an object. For isTalent, any non-zero value such as 2 becomes true.
                        JSONObject xjobj = jobj.getJSONObject("user_info");
                        // 账号
                        user.userId = xjobj.optInt("userId", 0);
                        // 昵称
                        user.userName = xjobj.optString("userName", "");
                        // 头像
                        user.userIcon = xjobj.optString("userIcon", "");
                        // 性别
                        user.userSex = xjobj.optString("userSex", "");
                        // 称谓
                        user.userTitle = xjobj.optString("userTitle", "");
                        // 生日
                        user.birthday = xjobj.optString("birthday", "");
                        // 所在地
                        user.address = xjobj.optString("address", "");
                        // 个人简介
                        user.userDes = xjobj.optString("userDes", "");

                        // 图片数
                        user.photoNum = xjobj.optInt("photoNum", 0);
                        // 动态点赞
                        user.upvoteDynamicNum = xjobj.optInt("upvoteDynamicNum", 0);
                        // 粉丝数
                        user.fansNum = xjobj.optInt("fansNum", 0);
                        // 愿意柚粉人数
                        user.womenFansNum = xjobj.optInt("womenFansNum", 0);
                        // 我的阈值
                        user.threshold = xjobj.optInt("threshold", 0);
                        // 关注数
                        user.favoriteUserNum = xjobj.optInt("favoriteUserNum", 0);

                        // 是否为才艺妹子 0:不是
                        user.isTalent = xjobj.optInt("isTalent", 0) == 0 ? false : true;

                    }
                }

                // Notices are parsed from the whole response, not from user_info.
                user.notices = user.parseNotices(jobj);

            }

        } catch (JSONException e) {
            // Malformed JSON still returns the partly filled bean, so callers get a non-null
            // result.
            e.printStackTrace();
        }
        return user;
    }

    /**  位置回调 */
    private static RongIM.LocationProvider.LocationCallback locationCallback;

    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
        // The callback is stored before the activity starts, so it is already set when
        // SOSOLocationActivity reads it.
        setLocationCallback(locationCallback);
        Intent intent = new Intent(context, SOSOLocationActivity.class);
        // NEW_TASK is needed when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
        RongImManager.locationCallback = locationCallback;
    }

    static RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return locationCallback;
    }

    /**
     * Does nothing when no RongIM instance exists. Otherwise it logs out, disconnects and clears
     * both connection flags in MyApplication.
     */
    public static void logout2() {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
            RongIM.getInstance().disconnect();
            MyApplication.imConnected = MyApplication.rongConnected = false;
            // 删除本地保存的token
            PrefUtils.putString2("rcToken", "");
        }
    }
}
