/*
 * Loads thumbnails for list rows, keeping a per-position state list, a memory cache keyed by image
 * URL, and a cap on concurrent loads with a waiting queue. A caller sizes the state list with
 * setImage, then calls onImgeDone while binding each row. A new load asks ThumbnailManage for a
 * local file path through a Handler, then decodes a 100 by 100 thumbnail in a BitmapWorkerTask,
 * caches it and records success or failure. onDoneA frees the slot, starts the next queued load
 * and calls the listener's UpAdater so the list can rebind. The listener must be set before any
 * load finishes.
 */
package com.galdetec.utls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.galdetec.common.ThumbnailManage;
import com.galdetec.entity.ObjImgeProperties;
import com.galdetec.entity.Result;
import com.galdetec.lbs.R;

import java.util.ArrayList;
import java.util.List;

public class ImageLoadUtilsproperties {

	/**
	 * Sizes are counted in kilobytes, matching the capacity set in infor.
	 */
	public LruCache<String, Bitmap> mMemoryCache;
	private Context context = null;

	private ImageLoadUtilspropertiesInter imageLoadUtilspropertiesInter = null;

	public ImageLoadUtilsproperties(Context context) {
		super();
		this.context = context;

		// The cache is built here so that every cache method can use mMemoryCache right after
		// construction.
		infor();
	}

	/**
	 * One entry per row position. isExist is 0 when not loaded, 1 when the bitmap is cached and 2
	 * when loading failed and the default image applies. boole_thread_exist marks a load as
	 * running or queued.
	 */
	private List<ObjImgeProperties> list_image = new ArrayList<ObjImgeProperties>();

	public List<ObjImgeProperties> getListImageProperties() {
		return list_image;
	}

	/**
	 * The drawable must be a BitmapDrawable, or the cast throws. Until this is called, the
	 * fallback paths show a null bitmap.
	 */
	public void setDefaultImage(int img_drawble) {
		Drawable db = context.getResources().getDrawable(img_drawble);
		BitmapDrawable bd = (BitmapDrawable) db;
		defult_img = bd.getBitmap();
	}

	/**
	 * Only the size of list is used. Each call appends, so positions still index the entries added
	 * by the first call.
	 */
	public void setImage(List<?> list) {

		for (int i = 0; i < list.size(); i++) {
			ObjImgeProperties objImgeProperties = new ObjImgeProperties();
			objImgeProperties.setIsExist(0);
			objImgeProperties.setBoole_thread_exist(false);
			list_image.add(objImgeProperties);
		}
	}

	public void onImgeDone(int position, View lin_img, View lin_proagress,
			ImageView img, String str_http) {
		if (LBSUtils.onPanDuan(str_http)&&str_http.contains("http://")) {
			
			ObjImgeProperties objImgeProperties = list_image.get(position);
			Bitmap bitmap = getBitmapFromMemCache(str_http);
			// The cache may have evicted the bitmap. The entry is reset to 0 so the row loads
			// again.
			if (objImgeProperties.getIsExist() == 1 && bitmap == null) {
				objImgeProperties.setIsExist(0);
				objImgeProperties.setBoole_thread_exist(false);
			}
			if (objImgeProperties.getIsExist() == 0) {
				// This stops duplicate requests when a row is rebound while its load is pending;
				// the progress view is shown instead.
				if (!list_image.get(position).isBoole_thread_exist()) {
					list_image.get(position).setBoole_thread_exist(true);
					list_image.get(position).setV1(lin_img);
					list_image.get(position).setV2(lin_proagress);
					list_image.get(position).setPosition(position);
					list_image.get(position).setImageView(img);
					list_image.get(position).setStr_index_http(str_http);

					// The counter also counts queued loads. With a limit of 5, requests 1 to 4
					// start and the 5th is queued (5 < 5 fails), so at most four run at once.
					INT_TREAD_NUM_CHANGE++;
					if (INT_TREAD_NUM_CHANGE < INT_TREAD_NUM) {
						onHandler(list_image.get(position));
					} else {
						list_thread_cache.add(list_image.get(position));
					}

				} else {
					lin_img.setVisibility(View.INVISIBLE);
					lin_proagress.setVisibility(View.VISIBLE);
				}

			} else if (objImgeProperties.getIsExist() == 1) {
				// The bitmap is not null here, because a state of 1 with a cache miss was reset
				// above.
				img.setImageBitmap(bitmap);
				lin_img.setVisibility(View.VISIBLE);
				lin_proagress.setVisibility(View.INVISIBLE);
			} else if (objImgeProperties.getIsExist() == 2) {
				img.setImageBitmap(defult_img);
				lin_img.setVisibility(View.VISIBLE);
				lin_proagress.setVisibility(View.INVISIBLE);
			}
		} else {
			img.setImageBitmap(defult_img);
			lin_img.setVisibility(View.VISIBLE);
			lin_proagress.setVisibility(View.INVISIBLE);
		}

	}

	@SuppressLint("HandlerLeak")
	private void onHandler(final ObjImgeProperties objImageA) {
		// The Handler is created on the calling thread. Its reply carries a Result under "HBS"
		// whose object is a local file path, or null.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle data = msg.getData();
				Result rs = (Result) data.getSerializable("HBS");
				Object obj =  rs.getObj();
				String str_path =  (String) obj;
				objImageA.setPath(str_path);

				// A null path marks the entry as failed and shows the default image. It then frees
				// the slot through onDoneA so that queued loads go on.
				if (str_path == null) {
					objImageA.getImageView().setImageBitmap(defult_img);
					list_image.get(objImageA.getPosition()).setIsExist(2);
					list_image.get(objImageA.getPosition()).getV1()
							.setVisibility(View.VISIBLE);
					list_image.get(objImageA.getPosition()).getV2()
							.setVisibility(View.INVISIBLE);
					onDoneA(objImageA.getPosition());
				} else {
					loadBitmap(objImageA.getV1(), objImageA.getV2(),
							objImageA.getImageView(),
							objImageA.getStr_index_http(), objImageA.getPath(),
							objImageA.getPosition());
				}
			}
		};
		
		
		if (LBSUtils.onPanDuan(objImageA.getStr_index_http())) {
			ThumbnailManage.getImage(objImageA.getStr_index_http(), handler, 0);
		} else {
			objImageA.getImageView().setImageBitmap(defult_img);
			list_image.get(objImageA.getPosition()).setIsExist(2);
			list_image.get(objImageA.getPosition()).getV1()
					.setVisibility(View.VISIBLE);
			list_image.get(objImageA.getPosition()).getV2()
					.setVisibility(View.INVISIBLE);
			onDoneA(objImageA.getPosition());
		}

	}

	private Bitmap defult_img = null;

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Only the first bitmap for a key is kept. A null key or bitmap is skipped, since LruCache
		// rejects nulls.
		if (key != null && getBitmapFromMemCache(key) == null && bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	private final int INT_TREAD_NUM = 5;
	private int INT_TREAD_NUM_CHANGE = 0;

	public void loadBitmap(View v1, View v2, ImageView img,
			String str_index_http, String path, int position) {
		// The URL passed to execute becomes the cache key, and path is the file that gets decoded.
		BitmapWorkerTask task = new BitmapWorkerTask(img, path, position);
		task.execute(str_index_http);
	}

	class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
		private int position = 0;
		private String str_index_http = null;
		private ImageView imagview = null;
		private String str = "";

		public BitmapWorkerTask(ImageView imagview, String str, int position) {
			this.position = position;
			this.imagview = imagview;
			this.str = str;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// This runs on a background thread: it decodes, caches under the URL and sets the
			// state to 1 or 2 before the UI thread sees the result.
			str_index_http = params[0];
			Bitmap bitmap = decodeSampledBitmapFromResource(str, 100, 100);
			addBitmapToMemoryCache(str_index_http, bitmap);
			list_image.get(position).setIsExist(bitmap != null ? 1 : 2);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread. The slot is freed only after the image is set.
			imagview.setImageBitmap(result);
			onDoneA(position);

		}
	}

	/**
	 * Decodes in two passes: the first reads the bounds only, then the sample size is chosen and
	 * the real decode runs. The result is always center-cropped to 100 by 100, whatever reqWidth
	 * and reqHeight are.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String pathName,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;

		Bitmap bt = BitmapFactory.decodeFile(pathName, options);
		Bitmap bit = ThumbnailUtils.extractThumbnail(bt, 100, 100);
		return bit;
	}

	/**
	 * Example: an 1200 by 800 image with a 100 by 100 request gives ratios 12 and 8, and the
	 * smaller, 8, is picked so both sides stay at or above the request (150 by 100). If the bounds
	 * could not be read, the out sizes are -1 and 1 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	private List<ObjImgeProperties> list_thread_cache = new ArrayList<ObjImgeProperties>();

	/**
	 * The dequeued load was counted when it was queued, so the counter is not raised again here.
	 */
	public void onDoneA(int position) {
		INT_TREAD_NUM_CHANGE--;
		if (list_thread_cache.size() > 0) {
			onHandler(list_thread_cache.get(0));
			list_thread_cache.remove(0);
		}
		imageLoadUtilspropertiesInter.UpAdater();
	}

	@SuppressLint("HandlerLeak")
	public static void onHandler_singleImage(final ImageView v, final String path) {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle data = msg.getData();
				Result rs = (Result) data.getSerializable("HBS");
				Object obj =  rs.getObj();
				String str_path =  (String) obj;
				Bitmap bitmap = decodeSampledBitmapFromResource(str_path, 60,
						60);
				if (bitmap == null)
					v.setImageResource(R.drawable.icon_employee);
				else
					v.setImageBitmap(bitmap);
			}
		};
		v.setImageResource(R.drawable.icon_employee);
		if(LBSUtils.onPanDuan(path))
			ThumbnailManage.getImage(path, handler, 0);
	}
	
	/**
	 * Decodes a local file with sampling but no crop, keeping the aspect ratio.
	 */
	public static Bitmap onLoadBenDiBitmap(String pathName,
			int reqWidth, int reqHeight){
		return decodeSampledBitmapFromResourceBenDi(pathName, reqWidth, reqHeight);
	}
	
	/**
	 * As in setDefaultImage, the drawable must be a BitmapDrawable.
	 */
	public static Bitmap onLoadDefaultDrawable(Context context,int id){
		Drawable db = context.getResources().getDrawable(id);
		BitmapDrawable bd =  (BitmapDrawable) db;
		Bitmap bit = bd.getBitmap();
		return bit;
	}
	
	public static Bitmap decodeSampledBitmapFromResourceBenDi(String pathName,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;

		Bitmap bt = BitmapFactory.decodeFile(pathName, options);
		return bt;
	}

	private void infor() {
		// With a 64 MB heap, maxMemory is 65536 KB and the cache gets 8192 KB.
		final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = memClass / 8;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Kilobytes match the cache capacity's unit. getByteCount needs API level 12.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void setImageLoadUtilspropertiesInter(
			ImageLoadUtilspropertiesInter imageLoadUtilspropertiesInter) {
		this.imageLoadUtilspropertiesInter = imageLoadUtilspropertiesInter;
	}

	public interface ImageLoadUtilspropertiesInter {
		public void UpAdater();
	}

}
