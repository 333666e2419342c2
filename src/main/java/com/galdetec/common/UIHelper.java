/*
 * Gathers static helpers that start screens, show short toasts and build ACTION_VIEW intents that
 * let other apps open files. The file intents share one shape from getFileIntent: default
 * category, a new-task flag, and a file URI with a MIME type, so each public variant only picks
 * the type. getTextFileIntent builds its own intent because it can also take a URL string.
 */
package com.galdetec.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galdetec.lbs.LoginActivity;
import com.galdetec.lbs.MainActivity;

import java.io.File;
import java.io.Serializable;

/**
 * Screen changes, toasts and viewer intents shared by the screens.
 */
public class UIHelper {

    public static void ToastMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toMainActivity(Context context) {
        // Adds no NEW_TASK flag, so context must be an activity for the start to be allowed.
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void toLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Opens cls with obj as the extra "obj".
     */
    public static void toActivitySerialCommon(Context context, Class<?> cls, Serializable obj) {
        Intent intent = new Intent(context, cls);
        // The receiver reads it back under the key "obj"; obj and everything it references must be
        // serializable.
        intent.putExtra("obj", obj);
        context.startActivity(intent);
    }

    private static Intent getFileIntent(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets callers start these intents from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        return intent;
    }

    public static Intent getImageFileIntent(String path) {
        return getFileIntent(path, "image/*");
    }

    public static Intent getVideoFileIntent(String path) {
        return getFileIntent(path, "video/*");
    }

    public static Intent getAudioFileIntent(String path) {
        return getFileIntent(path, "audio/*");
    }

    public static Intent getWordFileIntent(String path) {
        return getFileIntent(path, "application/msword");
    }

    /**
     * paramBoolean true: path is a URL string; false: a local file path.
     */
    public static Intent getTextFileIntent(String path, boolean paramBoolean) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // true parses path as it stands, false wraps it as a local file, so the same string gives
        // two different URIs.
        Uri uri = paramBoolean ? Uri.parse(path) : Uri.fromFile(new File(path));
        intent.setDataAndType(uri, "text/plain");
        return intent;
    }
}
