/*
 * Response model used both for one dream and for a list of tags; the picture and child lists start
 * empty and expanded starts false.
 */
package com.peltazo.teamspace.search.bean;

import com.peltazo.teamspace.model.NoticeParser;

import java.util.ArrayList;

public class SearchResult extends NoticeParser {
    public String tag;
    public String word;
    public ArrayList<String> picUrls;
    public boolean expanded;
    public ArrayList<SearchResult> children;

    public SearchResult() {
        picUrls = new ArrayList<String>();
        expanded = false;
        children = new ArrayList<SearchResult>();
    }
}
