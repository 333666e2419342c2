/*
 * Records one short video with the system camera, saves it to a path given by the caller and
 * returns that path as the result. onCreate reads the "path" extra. On a fresh start, initialUI
 * hands it to onStartVideo, which checks the SD card and free space against SD_VIDEO_SIZE, creates
 * the folders and launches ACTION_VIDEO_CAPTURE. When the recorder returns OK, onPanDuanFile
 * confirms the file exists and sets RESULT_OK. The path is saved in the instance state across
 * recreation.
 */
package com.galdetec.lbs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.galdetec.entity.LBSBean;
import com.galdetec.utls.LBSUtils;

import java.io.File;

/**
 * <p>
 * Title: UseVideoActivity.java
 * </p>
 * <p>
 * Description:调用系统相机拍摄视频,外部接口请使用UseVideoActivity
 * </p>
 * 
 */
public class UseVideoActivity extends Activity {
	/**
	 * 启动拍照的RequestCode
	 */
	public static final int GET_IMAGE_REQ = 5000;
	private String path = null;// 传入参数路径
	/**
	 * 取到图片(或者从相机那儿回来的RESULT_OK的时候!)时放在经过图片的路径.
	 */
	public static final String IMAGE_PATH = "image_path";

	/**
	 * 相机拍摄的图片存放路径
	 */
	public static final String IMAGEFILEPATH = "ImageFilePath";

	/**
	 * 拍照返回后的图片路径
	 */
	private String mImageFilePath;

	/**
	 * 上下文
	 */
	static Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		path = getIntent().getStringExtra("path");
		// After recreation the path comes from the saved state and the recorder is not launched
		// again; its result still arrives through onActivityResult.
		if (savedInstanceState != null) {
			// 获取异常关闭时的图片路劲
			mImageFilePath = savedInstanceState.getString(IMAGEFILEPATH);
		}

		mContext = this;
		if (savedInstanceState == null)
			initialUI();
	}

	/**
	 * 
	 * <p>
	 * Title: onPanDuanFile
	 * </p>
	 * <p>
	 * Description: 判断是否拍照成功
	 * </p>
	 */
	private void onPanDuanFile() {
		// 添加拍摄的相片
		File mFile = new File(mImageFilePath);
		if (mFile.exists()) {
			// A fresh intent is returned, so the caller receives only IMAGE_PATH and none of its
			// own extras.
			Intent rsl = new Intent();
			rsl.putExtra(IMAGE_PATH, mImageFilePath);
			setResult(RESULT_OK, rsl);
			// In landscape the activity stays open; onConfigurationChanged repeats this check on a
			// change to portrait.
			if (!isScreenChange())
				finish();
		} else {
			Toast.makeText(this, "图片获取失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * <p>
	 * 初始化操作,如果sdcard不存在,则直接finish掉
	 * </p>
	 * 
	 */
	public void initialUI() {
		mImageFilePath = path;
		onStartVideo(mImageFilePath);
	}
	
	private void onStartVideo(String videoName){
		// If there is no SD card or too little free space, the activity finishes with no result
		// set and shows a toast.
		if (LBSUtils.ExistSDCard()) {
			if (LBSUtils.SD_SIZE_Boolen(LBSBean.SD_VIDEO_SIZE)) {
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				/** 创建文件夹 **/
				LBSUtils.onCreateFiles(videoName);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(videoName)));
				// Quality 0 asks for low quality. The duration limit is in seconds, so 10 seconds.
				// The size limit is in bytes: 1024 * 1024 = 1,048,576, one mebibyte.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
				intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 );
				startActivityForResult(intent, this.GET_IMAGE_REQ);
			} else {
				finish();
				Toast.makeText(this, "内存不足！", Toast.LENGTH_SHORT).show();
			}
		} else {
			finish();
			Toast.makeText(this, "请检查SD卡是否插好！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * <p>
	 * 拍照返回
	 * </p>
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any other request code, or a cancelled recording, finishes the activity without setting
		// a result.
		if ((UseVideoActivity.GET_IMAGE_REQ == requestCode)
				&& resultCode == RESULT_OK) {
			onPanDuanFile();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mContext == this)
			mContext = null;
	}

	/**
	 * <p>
	 * 保存拍摄的图片路径到Bundle中
	 * </p>
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(IMAGEFILEPATH, mImageFilePath + "");

		Log.e("------Bundle outState-----Activity中保存数据：图片路径：", mImageFilePath + "--");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			onPanDuanFile();
		} else if (newConfig.orientation == newConfig.ORIENTATION_LANDSCAPE) {
			// 横屏 ...
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 
	 * 判断当前屏幕是否切换
	 */
	public boolean isScreenChange() {

		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		// Only landscape counts as a change; portrait and any other value return false.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}

		return false;
	}
}
