// Stand-in for the Luban image compression library (not served by a registry), with the members the
// app calls: with(context) gives the builder; load(File) the source, ignoreBy(int) the size in KB
// under which the file is kept as it is, setTargetDir(String) the target folder, filter(predicate)
// which paths to compress, setCompressListener(listener) who hears the result, launch() starts. It
// compresses for real: decode, JPEG at quality 60 into the target folder, off the main thread; the
// listener hears on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private File source;
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate = path -> true;
        private OnCompressListener listener;

        public Builder load(File file) {
            source = file;
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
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
