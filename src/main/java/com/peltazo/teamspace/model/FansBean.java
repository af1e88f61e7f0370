package com.peltazo.teamspace.model;

import java.io.Serializable;

/**
 * A row of the fans, follows, blacklist and found-users lists.
 */
public class FansBean implements Serializable {

	public int userId = 0;
	public String userName = "";
	public String userIcon = "";
	public String userSex = "";
	public String userTitle = "";
	public String userDes = "";
	public String backPic = "";
	public boolean isTalent = false;
	public boolean ifFavorite = false;

}
