package com.peltazo.teamspace.news.model;

import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

/**
 * A row of the new-dynamics and notices lists (noticeList.do); the answer object holds them in newsList.
 */
public class NewsItem extends NoticeParser {

	/** 1 like, 2 comment, 3 follow, 4 label, 5 other. */
	public int type = 0;
	public String text = "";
	/**
	 * userId, userName and avatarUrl describe the acting user, read from the fromUser* keys of the
	 * JSON.
	 */
	public int userId = 0;
	public String userName = "";
	public String avatarUrl = "";
	public String time = "";
	public String pictureUrl = "";
	public int dynamicId = 0;
	public int targetUserId = 0;
	public String targetUserName = "";
	public String targetAvatarUrl = "";
	/** Whether the viewer follows the target user / the acting user. */
	public boolean targetRelation = false;
	public boolean userRelation = false;
	public int labelId = 0;
	public String labelName = "";
	public String labelImageUrl = "";
	/**
	 * Filled only on the answer object; rows built by DynamicListTask.parse leave their own
	 * newsList empty.
	 */
	public ArrayList<NewsItem> newsList = new ArrayList<NewsItem>();

}
