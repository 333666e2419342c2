package com.galdetec.utls;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Decodes local image files for grid and list rows, caching each bitmap under its row position
 * (key position+""). The adapters put their default icon in the same cache. Decoding uses
 * ImageLoadUtilsproperties.decodeSampledBitmapFromResource (100 x 100 thumbnails).
 */
public class ImageLoadUtils {

    private LruCache<String, Bitmap> mMemoryCache;
    private ImageLoadInterface imageLoadInterface = null;
    /** Positions being decoded, or whose file could not be decoded. */
    private Set<Integer> loading = new HashSet<Integer>();
    private Set<Integer> failed = new HashSet<Integer>();
    /** Row position each ImageView was last asked to show. */
    private Map<ImageView, Integer> imgPositions = new WeakHashMap<ImageView, Integer>();

    public ImageLoadUtils() {
        final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
        mMemoryCache = new LruCache<String, Bitmap>(memClass / 8) {
            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public LruCache<String, Bitmap> getLruCache() {
        return mMemoryCache;
    }

    public void setImageLoadInterface(ImageLoadInterface imageLoadInterface) {
        this.imageLoadInterface = imageLoadInterface;
    }

    /**
     * A cached row is shown at once (v1 visible, v2 gone) without calling onDone. Otherwise path
     * is decoded off the UI thread, cached, shown, and onDone(position) is called once.
     */
    public void loadBitmap(View v1, View v2, ImageView img, int position, String path) {
        imgPositions.put(img, position);
        Bitmap bitmap = mMemoryCache.get(position + "");
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            return;
        }
        if (loading.contains(position) || failed.contains(position)) {
            return;
        }
        loading.add(position);
        new BitmapWorkerTask(v1, v2, img, position).execute(path);
    }

    private class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        private View v1;
        private View v2;
        private ImageView img;
        private int position;

        BitmapWorkerTask(View v1, View v2, ImageView img, int position) {
            this.v1 = v1;
            this.v2 = v2;
            this.img = img;
            this.position = position;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            if (params[0] == null) {
                return null;
            }
            return ImageLoadUtilsproperties.decodeSampledBitmapFromResource(params[0], 100, 100);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            loading.remove(position);
            Integer shown = imgPositions.get(img);
            boolean current = shown != null && shown == position;
            if (bitmap != null) {
                mMemoryCache.put(position + "", bitmap);
                if (current) {
                    img.setImageBitmap(bitmap);
                }
            } else {
                failed.add(position);
            }
            if (current) {
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
            }
            if (imageLoadInterface != null) {
                imageLoadInterface.onDone(position);
            }
        }
    }

    public interface ImageLoadInterface {
        public void onDone(int position);
    }
}
