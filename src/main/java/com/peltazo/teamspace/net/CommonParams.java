/*
 * Builds the parameters merged into every request: a map holding the app version name under
 * "version" and the token saved in the private "SP_LOGIN_SP" preferences under "token", or "" when
 * none is stored, ignoring the url argument.
 */
package com.peltazo.teamspace.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.util.SessionUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {

    public static Map<String, String> buildParams(String url) {
        Map<String, String> map = new HashMap<String, String>();


        map.put("version", SessionUtils.getVersionName(BaseActivity.getAppContext()));
        SharedPreferences sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE);
        map.put("token", sharedPreferences.getString("SP_LOGIN_TOKEN", ""));

        return map;
    }
}
