/*
 * The getters expose UserBean's fields under other names. checked mirrors the row's tick box, and
 * favorite is a second per-user flag.
 */
package com.peltazo.teamspace.dynamic.model;

import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

/**
 * A fan or followed user to remind in a post; the answer object holds them in list.
 */
public class FanUser extends UserBean {

	public boolean favorite = false;
	public boolean checked = false;
	public ArrayList<FanUser> list = new ArrayList<FanUser>();

	public int getId() {
		return userId;
	}

	public String getName() {
		return userName;
	}

	public String getAvatar() {
		return userIcon;
	}

	public String getDescription() {
		return userDes;
	}

}
