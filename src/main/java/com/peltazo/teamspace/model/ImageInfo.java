package com.peltazo.teamspace.model;

import java.io.Serializable;

/**
 * One picture in three sizes; bigImageSize is "width*height".
 */
public class ImageInfo implements Serializable {

	public String smallImage = "";
	public String middleImage = "";
	public String bigImage = "";
	/**
	 * For example, "640*960" is 640 wide and 960 high.
	 */
	public String bigImageSize = "";
	public int dynamicId = 0;

}
