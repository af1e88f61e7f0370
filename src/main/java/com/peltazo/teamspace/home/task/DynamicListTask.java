/*
 * Loads one page of the home feed on a background thread, caches the raw reply per page, and
 * parses it into a list of DynamicItem entries. onPreExecute shows a loading dialog, and
 * doInBackground passes the request object to requestList, which posts page and size and hands the
 * reply to parseList. onPostExecute sends the result to handleResult on the UI thread. On status
 * 100 parseList also reads notices, inserts or updates a DynamicListCache entry looked up by user,
 * version, endpoint path and page, then builds one DynamicItem per element of list. The static
 * request and parse methods can be used without running the task.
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
import com.peltazo.teamspace.MainActivity;
import com.peltazo.teamspace.R;
import com.peltazo.teamspace.cache.DynamicListCache;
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
 * 首页列表异步请求类
 */
public class DynamicListTask extends AsyncTask {
	/**
	 * Cast to Activity in the LodingActivity branch of handleResult, so it needs to be an Activity
	 * for that path.
	 */
	private Context context;

	/**
	 * Kept so the dialog opened before the request can be closed when the result arrives.
	 */
	Dialog loadingDialog;

	public DynamicListTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The first parameter must be a DynamicDetailResult carrying page and pageSize; here it
		// acts as the request, not a response.
		return fetchListInBackground((DynamicDetailResult) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {

		// A null result here comes only from an empty reply in parseList.
		handleResult((DynamicDetailResult) result);
	}

	@Override
	protected void onPreExecute() {
		
		// The task is handed to the dialog helper together with the context, and the returned
		// dialog is stored for handleResult.
		loadingDialog = DialogHelper.showLoadingWithTask(context, this);

		super.onPreExecute();
	}

	protected void handleResult(DynamicDetailResult result) {
		// Closed before the result is inspected, on every path including a null result.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (null == result) {
			DialogHelper.showToast(context, "网络请求异常", true);
		} else {
			// Status 100 triggers no toast or navigation from this method.
			if (100 == result.code) {
				if (context instanceof MainActivity) {
					((Activity) context).isFinishing();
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
				// Every remaining handleErrorCode value opens LodingActivity and plays the push-up
				// transition, which requires context to be an Activity.
				Intent intent = new Intent(context, LodingActivity.class);
				intent.putExtra("TO_LODING_POIN", "TO_LODING_NATHING");
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.push_up_in, R.anim.push_up_out);
			}

			// Called only for non-null results.
			super.onPostExecute(result);
		}

	}

	protected DynamicDetailResult fetchListInBackground(
			DynamicDetailResult... params) {
		// Only params[0] is used; an empty array would throw ArrayIndexOutOfBoundsException.
		return requestList(params[0]);
	}

	public static DynamicDetailResult requestList(DynamicDetailResult request) {
		DynamicDetailResult result = null;
		String url = "http://www.app.example/nbsc/dynamicList.do";

		HashMap<String, String> params = new HashMap<String, String>();
		// page and pageSize are sent as strings under the keys page and size; the same page string
		// later selects the cache entry.
		params.put("page", request.page);
		params.put("size", request.pageSize);
		String jsonString = null;
		// Sent with postForm, whereas the detail request in DynamicDetailTask uses postJson.
		jsonString = HttpUtil.postForm(url, params);

		result = parseList(jsonString, request.page);

		return result;
	}

	public static DynamicDetailResult parseList(String jsonString,
			String page) {
		DynamicDetailResult result = new DynamicDetailResult();
		// Both null and an empty reply return null, which handleResult reports with its
		// network-error toast.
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

			if (100 == result.code) {
				// Notices are parsed for every status-100 reply, before the cache step and whether
				// or not page is empty.
				result.notices = result.parseNotices(jsonObj);
				// An empty page skips caching only; the list is still parsed.
				if (!TextUtils.isEmpty(page)) {
					// 成功获取数据就存入缓存
					String userId = "";

					DynamicListCache cache = new DynamicListCache(
							BaseActivity.getAppContext());

					// Without login info the entry is stored under an empty user id, so all
					// logged-out requests share one entry per version, path and page.
					if (null != BaseActivity.loginInfo) {
						userId = String.valueOf(BaseActivity.loginInfo.user.userId);
					}
					
					long time = TimeUtils.currentTimeMillis();
					// Passed to queryEntry and insert, so the version name is part of how an entry
					// is found.
					String versionCode = SessionUtils.getVersionName(BaseActivity
							.getAppContext());
					String api_path = "http://www.app.example/nbsc/dynamicList.do".substring(5,
							"http://www.app.example/nbsc/dynamicList.do".length());
					RequestRecord record = cache.queryEntry(userId,
							versionCode, api_path, page);
					// The pre-increment writes the new count: a record at questTimes 3 is stored
					// as "4", and its existing timeId identifies which row to update.
					if (null != record) {
						cache.update(record.timeId,
								String.valueOf(++record.questTimes), jsonString, page);

					} else {
						// A page seen for the first time is stored with count "1" and the current
						// time.
						cache.insert(userId, time, versionCode, "1", api_path,
								jsonString, page);

					}

				}

				if (jsonObj.has("nextpage")) {
					result.nextPage = jsonObj.optInt("nextpage", 0);
				}
				if (jsonObj.has("list")
						&& DynamicDetailResult.hasJsonArray(jsonObj,
								"list")) {
					// 正常返回数据
					JSONArray listArray = jsonObj.getJSONArray("list");
					// Items keep the server's order, and each element is cast to JSONObject, so
					// the array is expected to hold only objects.
					for (int i = 0; i < listArray.length(); i++) {
						JSONObject listObj = (JSONObject) listArray.get(i);
						DynamicItem item = new DynamicItem();
						if (listObj.has("userId")) {
							item.userId = listObj.optInt("userId", 0);
						}
						if (listObj.has("userName")) {
							item.userName = listObj
									.optString("userName", "");
						}

						if (listObj.has("isTalent")) {
							// Any non-zero value counts as true here, so 2 gives true, whereas the
							// detail parser accepts only 1.
							item.isTalent = 0 != listObj.optInt(
									"isTalent", 0) ? true : false;
						}
						if (listObj.has("userIcon")) {
							item.userIcon = listObj.optString(
									"userIcon", "");
						}
						if (listObj.has("labelId")) {
							item.labelId = listObj.optInt("labelId", 0);
						}
						if (listObj.has("labelTitle")) {
							item.labelTitle = listObj.optString(
									"labelTitle", "");
						}

						if (listObj.has("labelImg")) {
							item.labelImg = listObj.optString(
									"labelImg", "");
						}
						if (listObj.has("dynamicId")) {
							item.dynamicId = listObj
									.optInt("dynamicId", 0);
						}
						if (listObj.has("dynamicType")) {
							item.dynamicType = listObj.optInt(
									"dynamicType", 0);
						}
						if (listObj.has("dynamicUrl")) {
							item.dynamicUrl = listObj.optString(
									"dynamicUrl", "");
						}
						if (listObj.has("dynamicShareUrl")) {
							item.dynamicShareUrl = listObj.optString(
									"dynamicShareUrl", "");
						}
						if (listObj.has("dynamicSharePic")) {
							item.dynamicSharePic = listObj.optString(
									"dynamicSharePic", "");
						}
						// Within this nested object missing title or content become empty strings
						// instead of being skipped.
						if (listObj.has("modelDynamicDetail")
								&& DynamicDetailResult.hasJsonObject(listObj,
										"modelDynamicDetail")) {

							JSONObject modelObj = listObj
									.getJSONObject("modelDynamicDetail");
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
							item.upvoteTag = listObj
									.optInt("upvoteTag", 0);
						}
						if (listObj.has("createTime")) {
							item.createTime = listObj.optString(
									"createTime", "");
						}

						// 图片数组
						if (listObj.has("images")
								&& DynamicDetailResult.hasJsonArray(
										listObj, "images")) {

							JSONArray picArray = listObj
									.getJSONArray("images");
							// The inner loops use their own index variables, since the outer
							// loop's i still walks the list array.
							for (int j = 0; j < picArray.length(); j++) {
								ImageInfo pic = new ImageInfo();

								JSONObject picObj = (JSONObject) picArray
										.get(j);
								if (picObj.has("smallImage")) {
									pic.smallImage = picObj.optString(
											"smallImage", "");
								}

								if (picObj.has("middleImage")) {
									pic.middleImage = picObj.optString(
											"middleImage", "");
								}

								if (picObj.has("bigImage")) {
									pic.bigImage = picObj
											.optString("bigImage", "");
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
								&& DynamicDetailResult.hasJsonArray(
										listObj, "labels")) {

							JSONArray labelsArray = listObj
									.getJSONArray("labels");
							for (int k = 0; k < labelsArray.length(); k++) {
								LabelBean label = new LabelBean();

								JSONObject labelObj = (JSONObject) labelsArray
										.get(k);
								if (labelObj.has("labelId")) {
									label.labelId = labelObj.optInt(
											"labelId", 0);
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
								&& DynamicDetailResult.hasJsonArray(
										listObj, "upvoteUsers")) {

							JSONArray usersArray = listObj
									.getJSONArray("upvoteUsers");

							for (int k = 0; k < usersArray.length(); k++) {
								UserBean user = new UserBean();

								JSONObject userObj = (JSONObject) usersArray
										.get(k);
								if (userObj.has("userId")) {
									user.userId = userObj
											.optInt("userId", 0);
								}

								if (userObj.has("userName")) {
									user.userName = userObj.optString(
											"userName", "");
								}

								if (userObj.has("userIcon")) {
									user.userIcon = userObj.optString(
											"userIcon", "");
								}

								item.upvoteUsers.add(user);
							}
						}
						// 评论的数量
						if (listObj.has("commentNums")) {
							item.commentNums = listObj.optInt(
									"commentNums", 0);
						}
						// 评论的数据
						if (listObj.has("comments")
								&& DynamicDetailResult.hasJsonArray(
										listObj, "comments")) {

							JSONArray commentsArray = listObj
									.getJSONArray("comments");

							for (int l = 0; l < commentsArray.length(); l++) {
								UserBean comment = new UserBean();

								JSONObject commentsObj = (JSONObject) commentsArray
										.get(l);
								if (commentsObj.has("userId")) {
									comment.userId = commentsObj.optInt(
											"userId", 0);
								}

								if (commentsObj.has("userName")) {
									comment.userName = commentsObj.optString(
											"userName", "");
								}

								if (commentsObj.has("userIcon")) {
									comment.userIcon = commentsObj.optString(
											"userIcon", "");
								}

								if (commentsObj
										.has("commentText")) {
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

						// Appended only after its nested arrays are read; a JSONException while
						// parsing element 3 keeps items 0 to 2 and drops the rest.
						result.items.add(item);

					}
				}
			}

		} catch (JSONException e) {
			// Returns the partly built result rather than null, so items parsed before the error
			// survive and handleResult acts on the status code.
			e.printStackTrace();
		}

		return result;
	}

}
