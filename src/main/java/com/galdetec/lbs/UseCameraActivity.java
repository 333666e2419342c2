/*
 * Takes one photo with the system camera, saves it to a path given by the caller and returns that
 * path as the result. onCreate reads the "path" extra. On a fresh start only, initialUI checks the
 * SD card and free space, creates the folders and launches ACTION_IMAGE_CAPTURE with that file as
 * output. When the camera returns OK, onPanDuanFile confirms the file exists and sets RESULT_OK.
 * The path is also saved in the instance state so that a recreated activity still knows where the
 * photo went.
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
 * Title: UseCameraActivity.java
 * </p>
 * <p>
 * Description:调用相机拍照,外部接口请使用UseCameraActivity
 * </p>
 * <p>
 * 使用规则，启动的时候采用startActivityForResult(intent,UseCameraActivity.
 * GET_IMAGE_REQ);
 * requestCode=UseCameraActivity.GET_IMAGE_REQ,判断resultCode=
 * Activity.RESULT_OK的时候,从
 * 从intent中获取UseCameraActivity.IMAGE_PATH从而得到图片的路径,该路径也就是存放新图片的地方.
 * </p>
 */
public class UseCameraActivity extends Activity {
	/**
	 * 启动拍照的RequestCode
	 */
	public static final int GET_IMAGE_REQ = 5000;
	private String path = null;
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
		// After recreation the path comes from the saved state and initialUI is skipped, so the
		// camera is not launched a second time. The pending capture result still arrives through
		// onActivityResult.
		if (savedInstanceState != null) {
			// 获取异常关闭时的图片路劲
			mImageFilePath = savedInstanceState.getString(IMAGEFILEPATH);
		}

		// mContext is a static reference to the live instance. onDestroy clears it only while it
		// still points to this instance.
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
			// The result reuses the launching intent, so the caller gets its own extras back,
			// "path" included, together with IMAGE_PATH.
			Intent rsl = getIntent();
			rsl.putExtra(IMAGE_PATH, mImageFilePath);
			setResult(RESULT_OK, rsl);
			// In landscape the activity stays open; onConfigurationChanged runs the same check
			// again on a change to portrait.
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
		mImageFilePath =path;
		// If there is no SD card, or SD_SIZE_Boolen rejects LBSBean.SD_IMGE_SIZE, the activity
		// finishes without setting a result, so the caller sees RESULT_CANCELED, and a toast
		// explains why.
		if (LBSUtils.ExistSDCard()) {
			if (LBSUtils.SD_SIZE_Boolen(LBSBean.SD_IMGE_SIZE)) {
				/** 创建文件夹 **/
				LBSUtils.onCreateFiles(mImageFilePath);
				File out = new File(mImageFilePath);
				showCamera(out);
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
	 * 显示相机
	 * </p>
	 * 
	 * @param out
	 */
	private void showCamera(File out) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		startActivityForResult(intent, this.GET_IMAGE_REQ);
	}

	/**
	 * <p>
	 * 拍照返回
	 * </p>
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any other request code, or a cancelled capture, finishes the activity without setting a
		// result.
		if ((UseCameraActivity.GET_IMAGE_REQ == requestCode)
				&& resultCode == RESULT_OK) {
			onPanDuanFile();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (mContext == this)
			mContext = null;
		super.onDestroy();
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
		// Only landscape counts as a change; portrait and any other orientation value return
		// false.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}

		return false;
	}
}
