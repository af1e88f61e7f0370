/*
 * Carries one city for lists and search results. The constructor sets only the id, name and group
 * title; the other fields default to empty strings.
 */
package com.peltazo.teamspace.model;

import java.io.Serializable;

/**
 * 类描述：北京，上海，广州等地区的信息
 */
public class AreaInfo implements Serializable, Cloneable{
	
	public String areaId;
	public String areaName;
	public String groupTitle;
	public String countryId = "";
	public String areaCode = "";
	public String shortName = "";
	public String pinyin = "";
	
	/**
	 * Delegates to copy, so it returns a shallow copy that shares its field values with this
	 * object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
	
	public AreaInfo(String areaId, String areaName, String groupTitle) {
		this.areaId = areaId;
		this.areaName = areaName;
		this.groupTitle = groupTitle;
	}
	
	/**
	 * 浅拷贝当前对象，失败时返回 null
	 */
	public AreaInfo copy()
	{
		AreaInfo newData = null;
		try {
			newData = (AreaInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newData;
	}

	@Override
	public String toString() {
		return "AreaInfo [id=" + areaId + ", name=" + areaName + ", groupTitle=" + groupTitle + "]";
	}

}
