package com.peltazo.teamspace.home.comment;

import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.UserBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post of the feed, the detail page and the search results.
 */
public class DynamicItem implements Serializable {

	public int userId = 0;
	public String userName = "";
	public boolean isTalent = false;
	public String userIcon = "";
	public int labelId = 0;
	public String labelTitle = "";
	public String labelImg = "";
	/** Sent as "type" when the label page is opened from the post. */
	public String labelType = "";
	/**
	 * The int ids here differ from the String ids of the request classes, so convert with
	 * String.valueOf when building a request.
	 */
	public int dynamicId = 0;
	/** 1 is a show (model dynamic). */
	public int dynamicType = 0;
	public String dynamicUrl = "";
	public String dynamicShareUrl = "";
	public String dynamicSharePic = "";
	/**
	 * Created empty so that a post which is not a show (dynamicType other than 1) still has a
	 * non-null title and caption.
	 */
	public ModelDetail modelDynamicDetail = new ModelDetail();
	public String dynamicText = "";
	/** Non-zero when the viewer liked it. */
	public int upvoteTag = 0;
	public String createTime = "";
	public ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
	public ArrayList<LabelBean> labels = new ArrayList<LabelBean>();
	/**
	 * Set apart from upvoteUsers, so this count need not equal upvoteUsers.size().
	 */
	public int upvoteUserNums = 0;
	public ArrayList<UserBean> upvoteUsers = new ArrayList<UserBean>();
	/**
	 * Set apart from comments, so this count need not equal comments.size().
	 */
	public int commentNums = 0;
	public ArrayList<UserBean> comments = new ArrayList<UserBean>();

	/** Title and caption of a show. */
	public static class ModelDetail implements Serializable {
		public String title = "";
		public String content = "";
	}

}
