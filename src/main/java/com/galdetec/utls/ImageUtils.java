package com.galdetec.utls;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Scales src to w x h; null gives null.
     */
    public static Bitmap ResizeBitmap(Bitmap src, int w, int h) {
        if (src == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    /**
     * Writes bm as JPEG at the given quality to filePath, creating the folders.
     */
    public static void saveImageToSD(String filePath, Bitmap bm, int quality) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }
}
