/*
 * Holds one music entry from the server; for the response wrapper it also holds the parsed entries
 * in musicList.
 */
package com.peltazo.teamspace.show.music;

import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

public class MusicItem extends NoticeParser {

	public int musicId;

	public String musicTitle;

	public String musicUrl;

	public String musicPicUrl;

	public boolean selected;
	public ArrayList<MusicItem> musicList = new ArrayList<MusicItem>();


	
}
