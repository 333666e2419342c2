/*
 * Static helpers for files: path checks, sizes, deletion, copying a stream into a folder, and Java
 * serialization of objects to and from a file. Most path helpers answer a null path with false, 0
 * or null instead of throwing. writeFile and saveObject log IO failures rather than throwing them,
 * while readObject passes its exceptions to the caller.
 */
package com.galdetec.utls;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * External storage root, without a trailing slash.
     */
    public static String getSDRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The text after the last '/', or null for null.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no slash lastIndexOf gives -1, so the whole string is returned; "a/b.jpg" gives
        // "b.jpg", and "a/" gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Copies the stream into dir/fileName, creating dir; true on success.
     */
    public static boolean writeFile(InputStream is, String dir, String fileName) {
        File folder = new File(dir);
        // mkdirs runs only for a missing folder; if it cannot create it, no file is opened.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, fileName);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // The input stream is read to its end but not closed here, so the caller closes it.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            Logger.e("FileUtils.writeFile", e.toString());
            // A partly written file is removed so a failed copy leaves nothing under fileName.
            file.delete();
            return false;
        } finally {
            if (os != null) {
                try {
                    // A failing close is ignored; the result is already decided.
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Size in bytes; 0 when the path is null or the file is missing.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // isFile makes a directory count as 0 as well.
        return file.isFile() ? file.length() : 0;
    }

    public static boolean deleteFileWithPath(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Directories are never deleted; they give false.
        return file.isFile() && file.delete();
    }

    public static boolean checkFilePathExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean checkSaveLocationExists() {
        // A read-only mount has a different state value, so it gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Object readObject(File file) throws IOException, ClassNotFoundException {
        FileInputStream fis = new FileInputStream(file);
        try {
            ObjectInputStream ois = new ObjectInputStream(fis);
            return ois.readObject();
        } finally {
            // Closing the file stream in finally releases the file even when readObject throws.
            fis.close();
        }
    }

    /**
     * Serializes o to path, creating the folders; failures are logged.
     */
    public static void saveObject(Object o, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; if it fails, opening the stream throws an IOException,
            // which is logged.
            parent.mkdirs();
        }
        ObjectOutputStream oos = null;
        try {
            // An existing file at path is overwritten.
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(o);
            oos.flush();
        } catch (IOException e) {
            Logger.e("FileUtils.saveObject", e.toString());
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
