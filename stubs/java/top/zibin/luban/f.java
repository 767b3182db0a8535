// Stand-in for the Luban image compression library (not served by a registry), under the names the
// app calls: f.a(context) gives the builder; a(File) the source, a(int) the size in KB under which
// the file is kept as it is, a(String) the target folder, a(predicate) which paths to compress,
// a(listener) who hears the result, a() starts. It compresses for real: decode, JPEG at quality 60
// into the target folder, off the main thread; the listener hears on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class f {
    public static a_2 a(Context context) {
        return new a_2();
    }

    public static class a_2 {
        private File source;
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate = path -> true;
        private OnCompressListener listener;

        public a_2 a(File file) {
            source = file;
            return this;
        }

        public a_2 a(int kb) {
            ignoreKb = kb;
            return this;
        }

        public a_2 a(String dir) {
            targetDir = dir;
            return this;
        }

        public a_2 a(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public a_2 a(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void a() {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(listener::onStart);
            new Thread(() -> {
                try {
                    File result = compress();
                    main.post(() -> listener.onSuccess(result));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }).start();
        }

        private File compress() throws IOException {
            if (!predicate.apply(source.getAbsolutePath()) || source.length() <= ignoreKb * 1024L) {
                return source;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
            if (bitmap == null) {
                throw new IOException("not an image: " + source);
            }
            File out = new File(targetDir == null ? source.getParent() : targetDir,
                    System.currentTimeMillis() + "_" + source.getName());
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            }
            return out;
        }
    }
}
