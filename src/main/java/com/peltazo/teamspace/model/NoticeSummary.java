/*
 * Serializable holder for the per-area unread counters, the newest notice, top senders and alert
 * messages. Every field starts at zero or empty, so an absent block reads as nothing new.
 */
package com.peltazo.teamspace.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The notices block of a response, filled by NoticeParser.parseNotices.
 */
public class NoticeSummary implements Serializable {

	public int indexAreaCount = 0;
	public int messageAreaCount = 0;
	public int indexTopCount = 0;
	public int messageArea1Count = 0;
	public int messageArea2Count = 0;
	public int latestNoticeId = 0;
	public String latestContent = "";
	public int latestStatus = 0;
	public String latestCreateTime = "";
	public ArrayList<SenderInfo> topSenders = new ArrayList<SenderInfo>();
	public ArrayList<AlertMessage> alertMessages = new ArrayList<AlertMessage>();

}
