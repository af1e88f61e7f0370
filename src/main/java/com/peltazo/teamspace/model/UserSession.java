/*
 * Serializable login state. The full constructor also copies userId into the nested user, so both
 * ids agree from the start.
 */
package com.peltazo.teamspace.model;

import java.io.Serializable;

/**
 * The logged-in state kept in BaseActivity.loginInfo.
 */
public class UserSession implements Serializable {

	public String phone = "";
	public int userId = 0;
	public String password = "";
	public String token = "";
	public UserBean user = new UserBean();

	/**
	 * Leaves every field empty and user as a blank UserBean.
	 */
	public UserSession() {
	}

	public UserSession(String phone, int userId, String password, String token) {
		this.phone = phone;
		this.userId = userId;
		this.password = password;
		this.token = token;
		user.userId = userId;
	}

}
