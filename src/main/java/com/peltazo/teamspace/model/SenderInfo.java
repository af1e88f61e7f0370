/*
 * Holds one sender from the indexTopArea list filled by NoticeParser.
 */
package com.peltazo.teamspace.model;

import java.io.Serializable;

public class SenderInfo implements Serializable {

	public int userId = 0;
	public String userName = "";
	public String userIcon = "";

}
