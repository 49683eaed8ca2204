/*
 * Relative directory paths for gallery and video contribution files, joined with the platform
 * separator.
 */
package com.dormevio.zhiyue.android.utils;

import java.io.File;

public class ContribPaths {

	//视频和图集的文件存放目录
	public static final String GALLERY_DIR = "contribs" + File.separator + "gallery";
	public static final String VIDEO_DIR = "contribs" + File.separator + "video";
	
}
