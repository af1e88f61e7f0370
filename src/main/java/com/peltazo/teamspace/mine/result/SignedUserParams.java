/*
 * Holds a user's token, timestamp and profile fields as public request data, and signs a request
 * by taking the MD5 of the token followed directly by the timestamp.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UserBean;
import com.peltazo.teamspace.util.Md5Utils;

public class SignedUserParams extends NoticeParser {
	public String token = "";
	
	public String timestamp = "";
	
	public String userName = "";
	
	public String userIcon = "";
	
	public String userSex = "";
	
	public String birthday = "";

	public UserBean profile = new UserBean();

	public SignedUserParams() {

	}

	/**
	 * 签名算法
	 */
	public static String sign(SignedUserParams args) {
		StringBuilder content = new StringBuilder(15);
		content.append(args.token).append(args.timestamp);
		// Only token and timestamp feed the digest, so the name, icon, sex, birthday and profile
		// fields never change the signature. The builder capacity of 15 is only an initial size
		// and grows as needed.
		return Md5Utils.md5(content.toString());
	}
}
