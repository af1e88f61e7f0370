package com.peltazo.teamspace.model;

/**
 * A user: profile, list row, liker or comment author.
 */
public class UserBean extends NoticeParser {

	/**
	 * This is an int, while the request classes and RequestRecord keep user ids as Strings;
	 * DynamicListTask converts with String.valueOf.
	 */
	public int userId = 0;
	public String userName = "";
	public String userIcon = "";
	public String userSex = "";
	public String userTitle = "";
	public String userDes = "";
	public String birthday = "";
	public String address = "";
	public String backPic = "";
	public boolean isTalent = false;
	public boolean ifFavorite = false;
	public int photoNum = 0;
	public int upvoteDynamicNum = 0;
	public int fansNum = 0;
	public int womenFansNum = 0;
	public int threshold = 0;
	public int favoriteUserNum = 0;
	public String version = "";
	/**
	 * Used when the bean stands for a comment in a comment list.
	 */
	public String commentId = "";
	public String commentText = "";
	public String createTime = "";
	/** Which profile field an update request carries (UpdateUserTask, UserConfigTask). */
	public int updateType = 0;
	/** Comma-separated user ids of a follow request. */
	public String userIds = "";

}
