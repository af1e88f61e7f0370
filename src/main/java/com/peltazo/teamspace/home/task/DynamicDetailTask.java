/*
 * Fetches one post's detail by its id on a background thread, caches the raw reply, and hands a
 * parsed result to the detail screen. onPreExecute shows a loading dialog tied to the task, and
 * doInBackground calls requestDetail, which posts the id and passes the reply to parseDetail.
 * onPostExecute then routes the result through handleResult on the UI thread. parseDetail turns
 * the JSON into a DynamicDetailResult holding at most one DynamicItem, and on status 100 with a
 * non-empty id it also inserts or updates a RequestRecord in DynamicDetailCache. requestDetail and
 * parseDetail are static, so they can be called without running the task.
 */
package com.peltazo.teamspace.home.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.peltazo.teamspace.BaseActivity;
import com.peltazo.teamspace.BeforeMainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.DynamicDetailCache;
import com.peltazo.teamspace.home.DynamicDetailAcitity;
import com.peltazo.teamspace.home.comment.DynamicDetailResult;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.mine.LodingActivity;
import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.RequestRecord;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.util.DialogHelper;
import com.peltazo.teamspace.util.SessionUtils;
import com.peltazo.teamspace.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖字详情异步请求类
 */
public class DynamicDetailTask extends AsyncTask {
	/**
	 * Set through the constructor. Every use in the callbacks depends on it holding an
	 * Activity by the time the task runs.
	 */
	private Context context;
	/**
	 * Opened in onPreExecute and closed first thing in handleResult, before any status is looked
	 * at.
	 */
	Dialog loadingDialog;

	public DynamicDetailTask() {
	}

	public DynamicDetailTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Runs on the worker thread; only the first element of params is used, as the post id.
		return fetchDetailInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {

		// Runs on the UI thread after doInBackground returns; a null result here means parseDetail
		// got an empty reply.
		handleResult((DynamicDetailResult) result);
	}

	@Override
	protected void onPreExecute() {
		
		// Kept in the field so handleResult can close it later; the task itself is passed along
		// with the context.
		loadingDialog = DialogHelper.showLoadingWithTask(context, this);

		super.onPreExecute();
	}

	protected void handleResult(DynamicDetailResult result) {
		// Dismissed before any branch, so the dialog closes for a null result and for every status
		// code alike.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Null comes only from parseDetail's empty-reply check; a malformed reply still yields a
		// non-null result and goes to the status branches.
		if (null == result) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// Status 100 is the only code that delivers data, and it is applied only when the
			// context is a DynamicDetailAcitity that is not finishing; otherwise the parsed result
			// is simply dropped.
			if (100 == result.code) {
				if (context instanceof DynamicDetailAcitity
						&& !((Activity) context).isFinishing()) {
					((DynamicDetailAcitity) context).applyDetailResult(result);
				}
			} else if (1 == result.handleErrorCode(result.code)) {// 失败
				DialogHelper.showToast(context, result.message, true);
			} else if (1 == result.handleErrorCode(result.code)) {

				DialogHelper.showToast(context, result.message, true);

			} else if (3 == result.handleErrorCode(result.code)) {
				Intent intent = new Intent(context,
						BeforeMainActivity.class);
				intent.putExtra("TO_LODING_NATHING", "TO_LODING_NATHING");
				context.startActivity(intent);

			} else {
				// Any handleErrorCode value other than 1 or 3 lands here; the cast for the
				// transition requires context to be an Activity.
				Intent intent = new Intent(context, LodingActivity.class);
				intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.push_up_in, R.anim.push_up_out);
			}

			// Reached only for non-null results, after whichever status branch ran.
			super.onPostExecute(result);
		}

	}

	protected DynamicDetailResult fetchDetailInBackground(
			String... params) {
		// Passes params[0] straight through; an empty params array would throw
		// ArrayIndexOutOfBoundsException here.
		return requestDetail(params[0]);
	}

	public static DynamicDetailResult requestDetail(String dynamicId) {
		DynamicDetailResult result = null;
		String url = "http://www.app.example/nbsc/dynamicDetail.do";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("dynamicId", dynamicId);
		String jsonString = null;
		// The id is sent as the only request field, and whatever postJson returns, including null
		// or an empty string, goes straight to parseDetail.
		jsonString = HttpUtil.postJson(url, params);

		// dynamicId is passed on so that a status-100 reply can be cached under it.
		result = parseDetail(jsonString, dynamicId);

		return result;
	}

	public static DynamicDetailResult parseDetail(String jsonString,
			String dynamicId) {
		// Created before the empty check; code and message keep the class defaults when the reply
		// lacks status or message keys.
		DynamicDetailResult result = new DynamicDetailResult();
		// TextUtils.isEmpty is true for both null and an empty string, so either kind of empty
		// reply makes the method return null.
		if (TextUtils.isEmpty(jsonString)) {
			result = null;
			return result;
		}
		try {

			JSONObject jsonObj = new JSONObject(jsonString);

			if (jsonObj.has("status")) {
				result.code = jsonObj.optInt("status", 0);
			}
			if (jsonObj.has("message")) {
				result.message = jsonObj.optString("message", "");
			}

			// All caching and item parsing below happen only for status 100; any other code
			// returns just code and message.
			if (100 == result.code) {
				// An empty id skips the cache step only; the reply is still parsed into an item.
				if (!TextUtils.isEmpty(dynamicId)) {
					// 成功获取数据就存入缓存

					DynamicDetailCache cache = new DynamicDetailCache(
							BaseActivity.getAppContext());

					// Serves both as the lookup key for queryDetail and, when nothing matches, as
					// the row inserted with questTimes 1.
					RequestRecord request = new RequestRecord();
					if (null != BaseActivity.loginInfo) {
						// With no login info the record is keyed to an empty user id instead.
						request.userId = String
								.valueOf(BaseActivity.loginInfo.user.userId);
					} else {
						request.userId = "";
					}
					// Only the update path below uses this value, as the existing record's new
					// timeId.
					long time = TimeUtils.currentTimeMillis();

					request.versionName = SessionUtils.getVersionName(BaseActivity
							.getAppContext());
					request.questTimes = 1;
					request.dynamicId = dynamicId;
					request.questUrl = "http://www.app.example/nbsc/dynamicDetail.do".substring(5,
							"http://www.app.example/nbsc/dynamicDetail.do".length());
					request.questJson = jsonString;
					RequestRecord record = cache.queryDetail(request);
					// A matching record is reused: questTimes goes up by one (2 becomes 3), the
					// timestamp is refreshed and the stored JSON is replaced by this reply.
					if (null != record) {
						record.questTimes = record.questTimes + 1;
						record.timeId = time;
						record.questJson = jsonString;
						cache.updateDetail(record);
					} else {
						cache.insertDetail(request);
					}
				}

				if (jsonObj.has("nextpage")) {
					result.nextPage = jsonObj.optInt("nextpage", 0);
				}
				// Both checks must pass; otherwise result.items stays empty and the caller
				// receives a status-100 result with no item.
				if (jsonObj.has("dynamicDetail")
						&& DynamicDetailResult.hasJsonObject(jsonObj,
								"dynamicDetail")) {
					// 正常返回数据
					JSONObject listObj = jsonObj
							.getJSONObject("dynamicDetail");
					// Each field below is copied only when its key is present, so an absent key
					// leaves the DynamicItem's own default in place.
					DynamicItem item = new DynamicItem();
					if (listObj.has("userId")) {
						item.userId = listObj.optInt("userId", 0);
					}
					if (listObj.has("userName")) {
						item.userName = listObj.optString("userName", "");
					}

					if (listObj.has("isTalent")) {
						// Only the value 1 counts as true; 0, 2 or any other number gives false.
						item.isTalent = 1 == listObj.optInt("isTalent", 0) ? true
								: false;
					}
					if (listObj.has("userIcon")) {
						item.userIcon = listObj.optString("userIcon", "");
					}
					if (listObj.has("labelId")) {
						item.labelId = listObj.optInt("labelId", 0);
					}
					if (listObj.has("labelTitle")) {
						item.labelTitle = listObj.optString("labelTitle",
								"");
					}

					if (listObj.has("labelImg")) {
						item.labelImg = listObj
								.optString("labelImg", "");
					}
					if (listObj.has("dynamicId")) {
						item.dynamicId = listObj.optInt("dynamicId", 0);
					}
					if (listObj.has("dynamicType")) {
						item.dynamicType = listObj
								.optInt("dynamicType", 0);
					}
					if (listObj.has("dynamicUrl")) {
						item.dynamicUrl = listObj
								.optString("dynamicUrl", "");
					}
					if (listObj.has("dynamicShareUrl")) {
						item.dynamicShareUrl = listObj.optString(
								"dynamicShareUrl", "");
					}
					if (listObj.has("dynamicSharePic")) {
						item.dynamicSharePic = listObj.optString(
								"dynamicSharePic", "");
					}
					if (listObj.has("modelDynamicDetail")
							&& DynamicDetailResult.hasJsonObject(listObj,
									"modelDynamicDetail")) {

						JSONObject modelObj = listObj
								.getJSONObject("modelDynamicDetail");
						// Inside this object missing keys become empty strings rather than being
						// skipped.
						item.modelDynamicDetail.title = modelObj.optString(
								"title", "");
						item.modelDynamicDetail.content = modelObj
								.optString("content", "");

					}
					if (listObj.has("dynamicText")) {
						item.dynamicText = listObj.optString(
								"dynamicText", "");
					}
					if (listObj.has("upvoteTag")) {
						item.upvoteTag = listObj.optInt("upvoteTag", 0);
					}
					if (listObj.has("createTime")) {
						item.createTime = listObj.optString("createTime",
								"");
					}

					if (listObj.has("images")
							&& DynamicDetailResult.hasJsonArray(listObj,
									"images")) {
						JSONArray picsArray = listObj
								.getJSONArray("images");
						// Each element is cast to JSONObject, so the array is expected to hold
						// only objects; images are added in the server's order.
						for (int i = 0; i < picsArray.length(); i++) {
							ImageInfo pic = new ImageInfo();

							JSONObject picObj = (JSONObject) picsArray.get(i);
							if (picObj.has("smallImage")) {
								pic.smallImage = picObj.optString("smallImage",
										"");
							}

							if (picObj.has("middleImage")) {
								pic.middleImage = picObj.optString("middleImage",
										"");
							}

							if (picObj.has("bigImage")) {
								pic.bigImage = picObj.optString("bigImage", "");
							}

							if (picObj.has("bigImageSize")) {
								pic.bigImageSize = picObj.optString(
										"bigImageSize", "");
							}

							item.images.add(pic);

						}
					}

					// 标签数组
					if (listObj.has("labels")
							&& DynamicDetailResult.hasJsonArray(listObj,
									"labels")) {

						JSONArray labelsArray = listObj
								.getJSONArray("labels");
						for (int i = 0; i < labelsArray.length(); i++) {
							LabelBean label = new LabelBean();

							JSONObject labelObj = (JSONObject) labelsArray
									.get(i);
							if (labelObj.has("labelId")) {
								label.labelId = labelObj.optInt("labelId", 0);
							}

							if (labelObj.has("labelTitle")) {
								label.labelTitle = labelObj.optString(
										"labelTitle", "");
							}

							if (labelObj.has("labelImg")) {
								label.labelImg = labelObj.optString(
										"labelImg", "");
							}

							if (labelObj.has("labelBgImg")) {
								label.labelBgImg = labelObj.optString(
										"labelBgImg", "");
							}
							
							if (labelObj.has("labelDes")) {
								label.labelDes = labelObj.optString(
										"labelDes", "");
							}

							item.labels.add(label);

						}
					}

					if (listObj.has("upvoteUserNums")) {
						item.upvoteUserNums = listObj.optInt(
								"upvoteUserNums", 0);
					}

					// 点赞的用户数据
					if (listObj.has("upvoteUsers")
							&& DynamicDetailResult.hasJsonArray(listObj,
									"upvoteUsers")) {

						JSONArray usersArray = listObj
								.getJSONArray("upvoteUsers");

						for (int i = 0; i < usersArray.length(); i++) {
							UserBean user = new UserBean();

							JSONObject userObj = (JSONObject) usersArray.get(i);
							if (userObj.has("userId")) {
								user.userId = userObj.optInt("userId", 0);
							}

							if (userObj.has("userName")) {
								user.userName = userObj.optString("userName", "");
							}

							if (userObj.has("userIcon")) {
								user.userIcon = userObj.optString("userIcon", "");
							}

							item.upvoteUsers.add(user);
						}
					}
					// 评论的数量
					if (listObj.has("commentNums")) {
						item.commentNums = listObj.optInt("commentNums",
								0);
					}
					// 评论的数据
					if (listObj.has("comments")
							&& DynamicDetailResult.hasJsonArray(listObj,
									"comments")) {

						JSONArray commentsArray = listObj
								.getJSONArray("comments");

						for (int i = 0; i < commentsArray.length(); i++) {
							// Commenters reuse UserBean like the upvoting users above, but also
							// fill commentText and createTime.
							UserBean comment = new UserBean();

							JSONObject commentsObj = (JSONObject) commentsArray
									.get(i);
							if (commentsObj.has("userId")) {
								comment.userId = commentsObj
										.optInt("userId", 0);
							}

							if (commentsObj.has("userName")) {
								comment.userName = commentsObj.optString(
										"userName", "");
							}

							if (commentsObj.has("userIcon")) {
								comment.userIcon = commentsObj.optString(
										"userIcon", "");
							}

							if (commentsObj.has("commentText")) {
								comment.commentText = commentsObj.optString(
										"commentText", "");
							}

							if (commentsObj.has("createTime")) {
								comment.createTime = commentsObj.optString(
										"createTime", "");
							}
							item.comments.add(comment);
						}
					}

					// The item is added only after every field and nested list is read, so a
					// JSONException part-way leaves items empty.
					result.items.add(item);
				}
			}

		} catch (JSONException e) {
			// On a parse error the partly filled result, with whatever code and message were
			// already read, is returned instead of null, so handleResult judges it by its code
			// rather than showing the network-error toast.
			e.printStackTrace();
		}

		return result;
	}

}
