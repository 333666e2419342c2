/*
 * Maps a file path to a coarse media category from its extension alone, without reading the file.
 */
package com.galdetec.utls;

import java.util.Locale;

public class MediaUtils {

    /**
     * "image", "audio", "video", "text" or "application" from the file extension; "" for null or
     * a name without an extension.
     */
    public static String getMIMEType(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // Either separator counts, so a dot in a directory name is ignored: "a.b/readme" has dot 1
        // and sep 3, giving "".
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (dot < 0 || dot < sep || dot == path.length() - 1) {
            return "";
        }
        // Locale.US keeps lower-casing independent of the device locale, so "PIC.JPG" gives "jpg"
        // and then "image".
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
                || ext.equals("bmp")) {
            return "image";
        } else if (ext.equals("amr") || ext.equals("mp3") || ext.equals("wav") || ext.equals("ogg")
                || ext.equals("m4a")) {
            return "audio";
        } else if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi")) {
            return "video";
        } else if (ext.equals("txt")) {
            return "text";
        }
        // Any extension not listed above lands here.
        return "application";
    }
}
