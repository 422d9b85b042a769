/*
 * Temporary font files in the cache directory, so that a font resource can be loaded by path.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FontFileUtils {
    private FontFileUtils() {
    }

    /** A new empty file in the cache directory, or null when none can be made. */
    public static File getTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) return file;
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /** Copies raw resource {@code id} into {@code file}; false when it cannot be read or written. */
    public static boolean copyToFile(File file, Resources resources, int id) {
        try (InputStream in = resources.openRawResource(id); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
