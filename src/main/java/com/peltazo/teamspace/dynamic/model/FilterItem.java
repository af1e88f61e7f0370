/*
 * Pairs a display name with a FilterUtils filter type and a level.
 */
package com.peltazo.teamspace.dynamic.model;

import com.peltazo.teamspace.util.FilterUtils;

/**
 * 滤镜项
 *
 */
public class FilterItem {
    private FilterUtils.FilterType type;
    private int level;
    private String name;

    /**
     * Arguments come as name, type, level, unlike the field order.
     */
    public FilterItem(String name, FilterUtils.FilterType type, int level) {
        this.type = type;
        this.level = level;
        this.name = name;
    }

    public FilterUtils.FilterType getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
