/*
 * Loads and uploads image resources for tasks; getImage and the upload methods pass the type
 * "image" to inherited helpers. loadBitMapAsync runs on resPool and serves a bitmap from an
 * SD-card cache under LBS_1.0/image. On a cache miss it downloads the image, resizes it to 100x100
 * and saves it, then returns it in the Result's obj.
 */
package com.galdetec.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.galdetec.entity.Result;
import com.galdetec.entity.Task;
import com.galdetec.http.SimpleCallBack;
import com.galdetec.http.api.TaskApi;
import com.galdetec.utls.FileUtils;
import com.galdetec.utls.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缩略图资源管理类
 */
public class ThumbnailManage extends BaseManage {

	public static void getImage(String indexStr, Handler handler, int flag) {
		LoadResAsync(indexStr, "image", handler, flag);
	}

	public static void uploadBitMapAsync(String filePath, Task task,
			Handler handler, int flag) {
		uploadResAsync(filePath, task, "image", handler, flag);
	}

	public static void simpleUploadBitMapAsync(String filePath, Handler handler,
			int flag) {
		simpleUploadResAsync(filePath, "image", handler, flag);
	}

	// 本地有缓存则直接读取，否则下载、缩放为100x100并保存到SD卡
	public static void loadBitMapAsync(final String indexStr, final Handler handler) {
		String resPath = FileUtils.getSDRoot() + "/LBS_1.0/" + "image"
				+ File.separator;
		// The cache key is only the file name from indexStr, so two indexes with the same file
		// name share one cached image.
		final String fileName = FileUtils.getFileName(indexStr);
		final String filePath = resPath + fileName;
		resPool.execute(new Runnable() {
			SimpleCallBack sc = new SimpleCallBack(handler);

			public void run() {
				InputStream is = null;
				Bitmap bm = null;
				try {
					if (!FileUtils.isFileExist(filePath)) {
						is = TaskApi.getRes(indexStr, "image");
						// A null stream or a failed decode leaves bm null, yet onFinish is still
						// called with a null obj.
						if (is != null) {
							bm = ImageUtils.ResizeBitmap(
									BitmapFactory.decodeStream(is), 100, 100);
							if (bm != null) {
								ImageUtils.saveImageToSD(filePath, bm, 100);
							}
						}
					} else {
						is = new FileInputStream(new File(filePath));
						bm = BitmapFactory.decodeStream(is);
					}
					Result rs = finishResult();
					rs.setObj(bm);
					sc.onFinish(rs);
				} catch (Exception e) {
					// getMessage can be null, so the failure text may be empty.
					sc.onFailed(e.getMessage());
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
						}
					}
				}
			}
		});
	}

}
