/*
 * Serializable album record: title, name, folder, cover path, image count, a checked flag and
 * nested Album items. Its getters return the fields unchanged.
 */
package com.peltazo.teamspace.dynamic.model;

import com.peltazo.teamspace.model.NoticeParser;

import java.io.Serializable;
import java.util.ArrayList;

public class Album extends NoticeParser implements Serializable {
    public String albumTitle;
    public boolean checked;
    public String folder;
    public ArrayList<Album> items = new ArrayList<Album>();
    public String name;
    public int count;
    public String coverPath;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

}
