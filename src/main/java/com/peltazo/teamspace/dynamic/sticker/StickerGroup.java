package com.peltazo.teamspace.dynamic.sticker;

import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

/**
 * A sticker of stickerList.do; the answer object holds them in stickers.
 */
public class StickerGroup extends NoticeParser {

	public int stickerId = 0;
	public String stickerTitle = "";
	public String stickerUrl = "";
	public String stickerDes = "";
	public String overTime = "";
	public String labelTitle = "";
	public int labelId = 0;
	/**
	 * Only the answer object fills stickers; each entry describes one sticker.
	 */
	public ArrayList<StickerGroup> stickers = new ArrayList<StickerGroup>();

}
