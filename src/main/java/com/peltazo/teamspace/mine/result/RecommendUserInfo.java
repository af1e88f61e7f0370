package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

/**
 * A recommended user with some of their pictures (recommendUser.do).
 */
public class RecommendUserInfo extends NoticeParser {

	public int userId = 0;
	public String userName = "";
	public String userIcon = "";
	public String userSex = "";
	public String userTitle = "";
	public String userDes = "";
	public boolean isTalent = false;
	public boolean ifFavorite = false;
	public int fansNum = 0;
	public ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
	public boolean selected = false;

}
