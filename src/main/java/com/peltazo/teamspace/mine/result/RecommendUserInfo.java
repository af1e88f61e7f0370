package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.model.ImageInfo;

import java.util.ArrayList;

/**
 * A recommended user with some of their pictures (recommendUser.do).
 */
public class RecommendUserInfo extends UserBean {

	public ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
	/**
	 * Pick state of the recommend list; every user starts unselected.
	 */
	public boolean selected = false;

}
