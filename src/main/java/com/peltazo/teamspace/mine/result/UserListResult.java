/*
 * Holds FansBean users, which FavoriteUserTask fills from a reply's list array; the list starts
 * empty.
 */
package com.peltazo.teamspace.mine.result;

import com.peltazo.teamspace.model.FansBean;
import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

public class UserListResult extends NoticeParser {
	public ArrayList<FansBean> users = new ArrayList<FansBean>();
}
