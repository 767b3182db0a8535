package com.sl.js.carrier.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stamps a photo with where and when it was taken.
 */
public class ImageCompressor {

    /**
     * Writes a copy of the image with the location, the address and the time drawn at its bottom
     * left, beside the original as wm_<name>, and returns it; an image that can't be read is
     * returned as it is.
     */
    public static File addWatermark(String path, String latLng, String address) {
        File source = new File(path);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return source;
        }
        Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(marked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setTextSize(Math.max(12, marked.getWidth() / 30f));
        String[] lines = {DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"), latLng, StringUtil.nullToEmpty(address)};
        float y = marked.getHeight() - paint.getTextSize() * lines.length;
        for (String line : lines) {
            canvas.drawText(line, paint.getTextSize() / 2, y, paint);
            y += paint.getTextSize() * 1.2f;
        }
        File result = new File(source.getParentFile(), "wm_" + source.getName());
        try (FileOutputStream out = new FileOutputStream(result)) {
            marked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return source;
        }
        return result;
    }
}
