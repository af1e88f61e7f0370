/*
 * Holds a version check's update details: download url, new version, notes, md5, file name and
 * fileSize.
 */
package com.peltazo.teamspace.model;

/**
 * The update block of checkVersion.do.
 */
public class UpgradeInfo extends NoticeParser {

	public String url = "";
	public String newVersion = "";
	public String updateContent = "";
	public String md5 = "";
	public String fileName = "";
	public int fileSize = 0;

}
