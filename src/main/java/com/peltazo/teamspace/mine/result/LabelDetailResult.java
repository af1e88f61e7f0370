/*
 * Parsed answer for a label page: header fields, user and image counts, the participant users, one
 * page of ImageInfo pictures and nextPage for paging.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.ImageInfo;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

/**
 * Answer of labelDetail.do (header, participants, first images) and labelImageList.do (a page of images).
 */
public class LabelDetailResult extends NoticeParser {

	public boolean favorite = false;
	public int labelId = 0;
	public String labelTitle = "";
	public String labelImg = "";
	public String labelBgImg = "";
	public String labelDes = "";
	public int userNum = 0;
	public int imageNum = 0;
	public ArrayList<UserBean> userList = new ArrayList<UserBean>();
	public ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
	/**
	 * Page to ask for next when loading more images.
	 */
	public int nextPage = 0;

}
