/*
 * Named group of images plus the index of the selected one, starting at 0.
 */
package com.peltazo.teamspace.dynamic.model;

import java.util.List;

/**
 * 图像组
 *
 */
public class ImageGroup {
    public String name;// 组名称
    public List<ImageItem> images;// 组包含的图片
    public int selectedIndex = 0;
}
