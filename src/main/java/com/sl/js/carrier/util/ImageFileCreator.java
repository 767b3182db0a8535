/*
 * Makes the File for a new JPEG photo. It prefers a folder on mounted external storage and falls
 * back to the app cache directory.
 */
package com.sl.js.carrier.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ImageFileCreator {

        /**
         * Create temp image
         *
         */
        public static File createImageFile(Context context) {
            File result;
            // Create an image file name
            String status = Environment.getExternalStorageState();
            // Only a fully mounted, writable external storage takes this branch; every other state
            // goes to the cache directory.
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                //SDCard exists.
                File cacheDir = new File(
                        Environment.getExternalStorageDirectory() + File.separator +
                                "aq/image" + File.separator);
                if (!cacheDir.exists()) {
                    // The result of mkdirs is not checked; a failure shows up later when
                    // createNewFile throws.
                    cacheDir.mkdirs();
                }
                // The name comes from the current second, so two calls in the same second share a
                // path. createNewFile then leaves the existing file in place.
                String imgName = DateUtil.formatNowCompact();
                result = new File(
                        Environment.getExternalStorageDirectory() + File.separator +
                                "aq/image" + File.separator + imgName + ".jpg");
                try {
                    result.createNewFile();
                } catch (IOException e) {
                    // On IOException the path is still returned, but the file may not exist.
                    e.printStackTrace();
                }
            } else {
                // Here the name is the millisecond timestamp and the file is not created, only its
                // path is built.
                File cacheDir = context.getCacheDir();
                String imgName = String.valueOf((new Date()).getTime());
                result = new File(cacheDir, imgName + ".jpg");
            }
            return result;
        }
}
