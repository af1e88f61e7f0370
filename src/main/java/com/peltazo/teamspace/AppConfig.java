/*
 * Holds app-wide static settings: mutable flags and an upgrade URL that screens share, fixed file
 * names for temporary user icon and background images, and directory paths built once from the
 * external storage root when the class first loads.
 */
package com.peltazo.teamspace;

import android.os.Environment;

/**
 * App 全局配置（升级 URL / 目录 / 头像临时文件名等）。
 *
 * upgradeUrl is set by UpgradeClickListener; the directory paths are derived
 * from Environment.getExternalStorageDirectory().
 */
public class AppConfig {

    public static boolean isUploading = false;
    /**
     * Written by UpgradeClickListener before it starts the upgrade service, and empty until then.
     */
    public static String upgradeUrl = "";

    public static String photoDir = Environment
            .getExternalStorageDirectory().toString()
            + "/peltazoPhoto/";
    public static int imageQuality = 100;
    public static String userIconTempName = "user_icon_temp.png";
    public static String userIconCropTempName = "user_icon_crop_temp.png";
    public static String userBgTempName = "user_bg_temp.png";
    public static String userBgCropTempName = "user_bg_crop_temp.png";

    /**
     * StickerCamera 目录
     */
    public static final String appDir = Environment
            .getExternalStorageDirectory() + "/StickerCamera";
    public static final String tempDir = appDir + "/temp";
    public static final String imageDir = appDir + "/image";
}
