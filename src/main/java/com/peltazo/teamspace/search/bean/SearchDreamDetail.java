/*
 * Response model for a dream's detail: tag, word and background address start as empty strings and
 * the user, label and content lists start empty, so none of them begins null.
 */
package com.peltazo.teamspace.search.bean;

import com.peltazo.teamspace.home.comment.DynamicItem;
import com.peltazo.teamspace.model.LabelBean;
import com.peltazo.teamspace.model.NoticeParser;
import com.peltazo.teamspace.model.UserBean;

import java.util.ArrayList;

public class SearchDreamDetail extends NoticeParser {
    public String tag = "";
    public String word = "";
    public String backgroundUrl = "";
    public ArrayList<UserBean> users = new ArrayList<UserBean>();
    public ArrayList<LabelBean> labels = new ArrayList<LabelBean>();
    public ArrayList<DynamicItem> contents = new ArrayList<DynamicItem>();
}
