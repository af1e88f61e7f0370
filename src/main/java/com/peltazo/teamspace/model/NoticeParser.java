/*
 * Turns the server's notice JSON into a NoticeSummary and maps server return codes to a follow-up
 * action. parseNotices reads each known area under "notices" only when that area is present and,
 * as hasJsonObject or hasJsonArray checks, is of the expected JSON type. An absent or wrongly
 * typed area therefore leaves the summary's defaults in place. handleErrorCode returns 1, 2 or 3,
 * and for code 103 it also wipes the stored login state.
 */
package com.peltazo.teamspace.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.MyApplication;
import com.peltazo.teamspace.rongim.RongImManager;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知消息的实体类
 */
public class NoticeParser implements Serializable {

	public int code = 0;
	public String message = "";
	public NoticeSummary notices = new NoticeSummary();

	/**
	 * Builds a new summary on every call. A JSONException stops parsing and returns whatever was
	 * filled so far, for example counts read before a malformed later area.
	 */
	public NoticeSummary parseNotices(JSONObject result) {
		NoticeSummary noticeSummary = new NoticeSummary();
		try {
			if (result.has("notices")) {
				JSONObject notices = result.getJSONObject("notices");
				// indexArea
				if (notices.has("indexArea")) {
					if (hasJsonObject(notices, "indexArea")) {
						JSONObject indexArea = notices.getJSONObject("indexArea");
						noticeSummary.indexAreaCount = indexArea.optInt("noticeNum", 0);
					}
				}
				// messageArea
				if (notices.has("messageArea")) {
					if (hasJsonObject(notices, "messageArea")) {
						JSONObject messageArea = notices.getJSONObject("messageArea");
						noticeSummary.messageAreaCount = messageArea.optInt("noticeNum", 0);
						// Only a nonzero message count is passed to MyApplication.sendTeamMessage;
						// zero sends nothing.
						if (noticeSummary.messageAreaCount != 0) {
							MyApplication.sendTeamMessage(0, noticeSummary.messageAreaCount, null);
						}
					}
				}
				// indexTopArea
				if (notices.has("indexTopArea")) {
					if (hasJsonObject(notices, "indexTopArea")) {
						JSONObject indexTopArea = notices.getJSONObject("indexTopArea");
						noticeSummary.indexTopCount = indexTopArea.optInt("noticeNum", 0);
						if (indexTopArea.has("list")) {
							if (hasJsonArray(indexTopArea, "list")) {
								JSONArray listArray = indexTopArea.getJSONArray("list");
								for (int i = 0; i < listArray.length(); i++) {
									// Each list element must be a JSON object. Otherwise the cast
									// throws ClassCastException, which is not caught in this
									// method.
									JSONObject userObj = (JSONObject) listArray.get(i);
									SenderInfo senderInfo = new SenderInfo();
									senderInfo.userId = userObj.optInt("fromUserId", 0);
									senderInfo.userName = userObj.optString("fromUserName", "");
									senderInfo.userIcon = userObj.optString("fromUserIcon", "");
									noticeSummary.topSenders.add(senderInfo);
								}
							}
						}
					}
				}
				// messageArea_1
				if (notices.has("messageArea_1")) {
					if (hasJsonObject(notices, "messageArea_1")) {
						JSONObject messageArea1 = notices.getJSONObject("messageArea_1");
						noticeSummary.messageArea1Count = messageArea1.optInt("noticeNum", 0);
					}
				}
				// messageArea_2
				if (notices.has("messageArea_2")) {
					if (hasJsonObject(notices, "messageArea_2")) {
						JSONObject messageArea2 = notices.getJSONObject("messageArea_2");
						noticeSummary.messageArea2Count = messageArea2.optInt("noticeNum", 0);
					}
				}
				// messageArea_3
				if (notices.has("messageArea_3")) {
					if (hasJsonObject(notices, "messageArea_3")) {
						JSONObject messageArea3 = notices.getJSONObject("messageArea_3");
						// This area supplies the latest notice's id, content, status and create
						// time instead of a count. Missing keys give 0 or empty strings.
						noticeSummary.latestNoticeId = messageArea3.optInt("noticeId", 0);
						noticeSummary.latestContent = messageArea3.optString("content", "");
						noticeSummary.latestStatus = messageArea3.optInt("status", 0);
						noticeSummary.latestCreateTime = messageArea3.optString("createTime", "");
					}
				}
				// alertMessageList
				if (notices.has("alertMessageList")) {
					if (hasJsonArray(notices, "alertMessageList")) {
						JSONArray alertArray = notices.getJSONArray("alertMessageList");
						for (int i = 0; i < alertArray.length(); i++) {
							JSONObject alertObj = (JSONObject) alertArray.get(i);
							AlertMessage alertMessage = new AlertMessage();
							alertMessage.noticeType = alertObj.optInt("noticeType", 0);
							alertMessage.content = alertObj.optString("content", "");
							alertMessage.url = alertObj.optString("url", "");
							noticeSummary.alertMessages.add(alertMessage);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return noticeSummary;
	}

	/**
	 * 根据服务端返回码决定后续处理方式（返回 1、2 或 3）
	 */
	public int handleErrorCode(int code) {
		// The default of 1 covers every code not changed below, including 101, 104 to 106, 998 and
		// 999, which break without changing it.
		int executeResult = 1;
		switch (code) {
		case 101:
			break;
		case 102:
			executeResult = 2;
			break;
		case 103:
			executeResult = 3;
			// 清除登录状态
			SharedPreferences spUtil = MyApplication.getInstance().getSharedPreferences("SP_LOGIN_SP", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spUtil.edit();
			editor.putBoolean("SP_LOGIN_ISLOGIN", false);
			editor.clear();
			editor.commit();
			// RongImManager.logout2 runs and BaseActivity.loginInfo is set to null only after the
			// preferences are committed. All three steps are done before 3 is returned.
			RongImManager.logout2();
			BaseActivity.loginInfo = null;
			break;
		case 104:
			break;
		case 105:
			break;
		case 106:
			break;
		case 107:
			executeResult = 2;
			break;
		case 998:
			break;
		case 999:
			break;
		default:
			break;
		}

		return executeResult;
	}

	/**
	 * Uses get, which throws JSONException when the key is absent, so callers check has first. A
	 * JSON null or any value that is not an array returns false.
	 */
	public static boolean hasJsonArray(JSONObject jsonObject, String key) throws JSONException {
		Object object = jsonObject.get(key);
		if (object instanceof JSONArray){
			return true;
		} else{
			return false;
		}

	}

	/**
	 * Returns true only for a nested JSON object. For example, {"indexArea":{"noticeNum":2}} gives
	 * true and {"indexArea":2} gives false.
	 */
	public static boolean hasJsonObject(JSONObject jsonObject, String key) throws JSONException {
		Object object = jsonObject.get(key);
		if (object instanceof JSONObject){
			return true;
		} else{
			return false;
		}

	}

}
