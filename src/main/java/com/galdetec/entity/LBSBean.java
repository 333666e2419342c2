/*
 * Static holder for storage paths under the external storage root, file extensions, size limits
 * and mutable app-wide state such as the current task and pager page. Every field is static, so
 * all callers share one copy.
 */
package com.galdetec.entity;

import android.os.Environment;

import java.io.File;

public class LBSBean {

	public static String PATH =  Environment.getExternalStorageDirectory().toString();
	/**
	 * The derived paths are built once when the class loads, so assigning PATH later does not
	 * change LBS_PATH, LBS_IMG, LBS_VIDEO or LBS_AUDIO.
	 */
	public static String LBS_PATH = PATH + "/LBS_1.0/";
	public static String LBS_IMG = LBS_PATH + "image"+ File.separator;
	public  static String IMG_FORMAT = ".jpg";
	public static String LBS_VIDEO = LBS_PATH + "video"+File.separator;
	public static String VIDEO_FORMAT = ".mp4";
	public static String LBS_AUDIO = LBS_PATH + "voice"+File.separator;
	public static String AUDIO_FORMAT = ".amr";
	
	public static String IMAGE_NAME = "";
	public static String IMAGE_PATH = "";
	public static String AUDIO_NAME = ""; //录音名称
	public static String AUDIO_PATH = ""; //录音路径
	
	public static String VIDIO_NAME = ""; //录像名称
	public static String VIDIO_PATH = ""; //录像路径
	
	
	public static final String Main_index_bool_key = "Main_index_bool_key";
	
	public static long SD_IMGE_SIZE = 3000;
	public static long SD_AUDIO_SIZE = 3000;
	public static long SD_VIDEO_SIZE = 25000;
	
	public static long VIDEO_SIZE = 20000000;
	public static long AUDIO_SIZE = 1000;
	public static final long up_file_SIZE = 8388608;
	
	public static int sumsung_f = 0;
	
	/*轨迹*/
	public static int guiji_flag = 0;
	
	public static int task_flag = 0;//0-没有任务 1-开始任务 2-完成任务 3 -取消任务
	
	/**
	 * Stays null until some caller assigns it, and it is shared by every reader of this class.
	 */
	public static Task task = null;
	
	public static int main_posion_pager = 0;//当前页

}
