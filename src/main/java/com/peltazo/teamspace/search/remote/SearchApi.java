/*
 * Runs a search request and turns the JSON reply into a SearchDreamDetail holding lists of users,
 * labels and dynamics. The caller's SearchDreamDetail only carries inputs: its tag, word and
 * backgroundUrl fields are sent as searchText, type and latLon. A new object is returned with
 * status and message, and its three lists are filled only when status is 100. The method waits for
 * HttpUtil.post to return the body, so the calling thread is held for the whole request.
 */
package com.peltazo.teamspace.search.remote;

import android.text.TextUtils;

import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.net.HttpUtil;
import com.peltazo.teamspace.search.bean.SearchDreamDetail;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:搜索请求
 */
public class SearchApi {

    /**
     * s must be non-null, since its fields are read before anything else.
     */
    public static SearchDreamDetail search(SearchDreamDetail s) {
        String url = "http://www.app.example/nbsc/search.do";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("searchText", s.tag);
        params.put("type", s.word);
        params.put("latLon", s.backgroundUrl);
        String json = HttpUtil.post(url, params, 1);
        SearchDreamDetail result = new SearchDreamDetail();
        // An empty reply returns null rather than an object with an error code, so callers must
        // check for null before reading code.
        if (TextUtils.isEmpty(json)) {
            result = null;
        } else {
            try {
                JSONObject o1 = new JSONObject(json);
                if (o1.has("status")) {
                    result.code = o1.optInt("status", 0);
                }
                if (o1.has("message")) {
                    result.message = o1.optString("message", "");
                }
                // Any other status returns only code and message, with every list left empty.
                if (100 == result.code) {
                    // Each section is skipped unless the key is present and
                    // SearchDreamDetail.hasJsonArray accepts it, so a missing section leaves its
                    // list empty.
                    if (o1.has("users") && SearchDreamDetail.hasJsonArray(o1, "users")) {
                        JSONArray array1 = o1.getJSONArray("users");
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject o2 = (JSONObject) array1.get(i);
                            UserBean u = new UserBean();
                            u.userId = o2.optInt("userId", 0);
                            u.userName = o2.optString("userName", "");
                            u.userIcon = o2.optString("userIcon", "");
                            u.userSex = o2.optString("userSex", "");
                            u.userTitle = o2.optString("userTitle", "");
                            u.userDes = o2.optString("userDes", "");
                            // Missing keys fall back to the given defaults, so every UserBean
                            // field is always set, for example ifFavorite becomes false.
                            u.ifFavorite = o2.optBoolean("ifFavorite", false);
                            // The server sends a number; any non-zero value such as 2 becomes
                            // true, and a missing key becomes false.
                            u.isTalent = (0 != o2.optInt("isTalent", 0));
                            result.users.add(u);
                        }
                    }
                    if (o1.has("labels") && SearchDreamDetail.hasJsonArray(o1, "labels")) {
                        JSONArray array1 = o1.getJSONArray("labels");
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject o2 = (JSONObject) array1.get(i);
                            LabelBean b = new LabelBean();
                            b.labelId = o2.optInt("labelId", 0);
                            b.labelTitle = o2.optString("labelTitle", "");
                            b.labelImg = o2.optString("labelImg", "");
                            b.labelBgImg = o2.optString("labelBgImg", "");
                            b.labelDes = o2.optString("labelDes", "");
                            // Labels are appended in server order, the same way as users.
                            b.ifFavorite = o2.optBoolean("ifFavorite", false);
                            result.labels.add(b);
                        }
                    }
                    if (o1.has("dynamics") && SearchDreamDetail.hasJsonArray(o1, "dynamics")) {
                        JSONArray array1 = o1.getJSONArray("dynamics");
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject dObj = (JSONObject) array1.get(i);
                            DynamicItem item = new DynamicItem();
                            // Unlike users and labels, dynamic fields are assigned only when their
                            // key is present, so absent keys keep the DynamicItem defaults instead
                            // of 0 or "".
                            if (dObj.has("userId")) {
                                item.userId = dObj.optInt("userId", 0);
                            }
                            if (dObj.has("userName")) {
                                item.userName = dObj.optString("userName", "");
                            }
                            if (dObj.has("userIcon")) {
                                item.userIcon = dObj.optString("userIcon", "");
                            }
                            if (dObj.has("dynamicId")) {
                                item.dynamicId = dObj.optInt("dynamicId", 0);
                            }
                            if (dObj.has("dynamicType")) {
                                item.dynamicType = dObj.optInt("dynamicType", 0);
                            }
                            if (dObj.has("dynamicText")) {
                                item.dynamicText = dObj.optString("dynamicText", "");
                            }
                            if (dObj.has("createTime")) {
                                item.createTime = dObj.optString("createTime", "");
                            }

                            // Each dynamic carries its own image array; the inner loop uses j so
                            // the outer index i is kept.
                            if (dObj.has("images") && SearchDreamDetail.hasJsonArray(dObj, "images")) {
                                JSONArray array = dObj.getJSONArray("images");
                                for (int j = 0; j < array.length(); j++) {
                                    ImageInfo imageInfo = new ImageInfo();
                                    JSONObject imgObj = (JSONObject) array.get(j);
                                    if (imgObj.has("smallImage")) {
                                        imageInfo.smallImage = imgObj.optString("smallImage", "");
                                    }
                                    if (imgObj.has("middleImage")) {
                                        imageInfo.middleImage = imgObj.optString("middleImage", "");
                                    }
                                    if (imgObj.has("bigImage")) {
                                        imageInfo.bigImage = imgObj.optString("bigImage", "");
                                    }
                                    if (imgObj.has("bigImageSize")) {
                                        // The size is kept as a string exactly as sent.
                                        imageInfo.bigImageSize = imgObj.optString("bigImageSize", "");
                                    }
                                    item.images.add(imageInfo);
                                }
                            }
                            // The item is added after its images are parsed, so each entry in
                            // contents has its full image list.
                            result.contents.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error partway returns the partly filled result; for example, a bad label
                // entry leaves users filled but labels and contents incomplete.
                e.printStackTrace();
            }
        }
        return result;
    }
}
