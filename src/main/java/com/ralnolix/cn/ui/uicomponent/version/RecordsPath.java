/*
 * Defines the app's folder paths as relative strings under "/ralnolix" with no storage prefix. The
 * directory constants end in a slash, so file names can be appended directly.
 */
package com.ralnolix.cn.ui.uicomponent.version;

public class RecordsPath {
	
	/** 缓存目录名称 */
	public static final String Cache_Name = "/ralnolix";
	
	/** 下载目录 */
	public static final String app_download = Cache_Name + "/download/";
	
	/** 日志目录 */
	public static final String app_log = Cache_Name + "/log/";
	
	/** 缓存图片目录 */
	public static final String app_cache_image = Cache_Name+"/cache/images/";
	
	/** 缓存其他目录 */
	public static final String app_cache_temp = Cache_Name + "/cache/temp/";
	
	/** 图片上传临时路径 */
	public static final String app_image_temp = app_cache_temp + "temp.jpg";

    /** 缓存视频目录 */
    public static final String app_video_dir = Cache_Name + "/video/";
	
	
	
	
}
