package com.peltazo.teamspace.model;

/**
 * A label (interest); also the request of the label detail and label image tasks.
 */
public class LabelBean extends NoticeParser {

	public int labelId = 0;
	public String labelTitle = "";
	public String labelImg = "";
	public String labelBgImg = "";
	public String labelDes = "";
	public boolean ifFavorite = false;
	/** Sent as "type". */
	public String labelType = "";
	/**
	 * The paging values of a label image request are kept as strings, like those of the other
	 * request classes.
	 */
	public String page = "";
	public String pageSize = "";
	/** Comma-separated label ids of a follow request. */
	public String labelIds = "";

}
