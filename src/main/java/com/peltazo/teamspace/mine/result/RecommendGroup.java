/*
 * Holds a named group with a count and a list of ImageInfo entries. The count is stored apart from
 * the list's size.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendGroup implements Serializable {
	public String name = "";
	public int count = 0;
	public ArrayList<ImageInfo> items = new ArrayList<ImageInfo>();
}
