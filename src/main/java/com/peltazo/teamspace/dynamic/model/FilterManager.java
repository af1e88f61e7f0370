/*
 * Lazily created shared instance that supplies the fixed list of filters offered for an image.
 */
package com.peltazo.teamspace.dynamic.model;

import com.peltazo.teamspace.util.FilterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 要使用的滤镜列表
 *
 */
public class FilterManager {

    private static FilterManager instance;

    public static FilterManager getInstance() {
        if (instance == null) {
            // The lock is taken only while instance is still null. The second check stops two
            // threads that both saw null from each creating an instance.
            synchronized (FilterManager.class) {
                if (instance == null)
                    instance = new FilterManager();
            }
        }

        return instance;
    }

    private FilterManager() {

    }

    public List<FilterItem> getFilters() {
        // A new list is built on each call, so callers may reorder or trim it freely. It holds 14
        // entries, starting with the unfiltered original, and every level is 0.
        List<FilterItem> list = new ArrayList<FilterItem>();
        list.add(new FilterItem("原图", FilterUtils.FilterType.NORMAL, 0));

        list.add(new FilterItem("Ambiguous", FilterUtils.FilterType.ACV_AIMEI, 0));
        list.add(new FilterItem("Blue", FilterUtils.FilterType.ACV_DANLAN, 0));
        list.add(new FilterItem("Clod", FilterUtils.FilterType.ACV_GAOLENG, 0));
        list.add(new FilterItem("Nostalgia", FilterUtils.FilterType.ACV_HUAIJIU, 0));
        list.add(new FilterItem("Strengthen", FilterUtils.FilterType.ACV_MORENJIAQIANG, 0));
        list.add(new FilterItem("Gamma", FilterUtils.FilterType.GAMMA, 0));
        list.add(new FilterItem("Grayscale", FilterUtils.FilterType.GRAYSCALE, 0));
        list.add(new FilterItem("Highlight", FilterUtils.FilterType.HIGHLIGHT_SHADOW, 0));
        list.add(new FilterItem("Vignette", FilterUtils.FilterType.VIGNETTE, 0));
        list.add(new FilterItem("Sepia", FilterUtils.FilterType.SEPIA, 0));
        list.add(new FilterItem("Mono", FilterUtils.FilterType.MONOCHROME, 0));
        list.add(new FilterItem("Curve", FilterUtils.FilterType.TONE_CURVE, 0));
        list.add(new FilterItem("Invert", FilterUtils.FilterType.INVERT, 0));
        return list;
    }
}
