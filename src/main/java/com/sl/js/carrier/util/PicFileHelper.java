/*
 * Gives the path of the photo file kept in app-private internal storage.
 */
package com.sl.js.carrier.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PicFileHelper {
    private static final File externalStorageDir = Environment.getExternalStorageDirectory();
    private static String workPath = "";

    /**
     * Always the same pic.jpg under getFilesDir, so each new picture replaces the last.
     */
    public static File getPicFile(Context context) {
        return new File(
                context.getFilesDir(), "pic.jpg");
    }
}
