/*
 * Helpers for the app's file work: folders under internal, external and cache storage, emptying
 * and creating folders, quiet closing, and replacing or copying files. UnzipResult carries the
 * outcome of an unpack as a code, a message and string extras.
 */
package util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FileUtils {
    /** The outcome of an unpack: code 0 is success, any other code an error with its message. */
    public static final class UnzipResult {
        public final int code;
        public final String message;
        /**
         * Keeps insertion order, so toString lists the extras as they were put; a repeated key
         * overwrites the earlier value.
         */
        public final Map<String, String> extras = new LinkedHashMap<>();

        public UnzipResult(int code) {
            // Success is new UnzipResult(0), with a null message.
            this(code, null);
        }

        public UnzipResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public void putExtra(String key, String value) {
            extras.put(key, value);
        }

        public boolean isSuccess() {
            return code == 0;
        }

        @Override
        public String toString() {
            return "UnzipResult{code=" + code + ", message=" + message + ", extras=" + extras + "}";
        }
    }

    public static boolean isFileExists(File file) {
        return file.exists();
    }

    public static File getInternalDir(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    public static File getExternalDir(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable; new File(null,
        // name) then gives the relative path name.
        return new File(context.getExternalFilesDir(null), name);
    }

    public static File getCacheRoot(Context context) {
        return context.getCacheDir();
    }

    /** Empties the folder of files left from an earlier run. */
    public static void prepareDir(File dir) {
        // listFiles is null when dir is missing or is not a folder, so that case does nothing.
        // Only direct entries are deleted; a non-empty subfolder fails to delete, and every result
        // is ignored.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static boolean makeDirs(File dir) {
        // True if the folder already exists or was just created.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }

    public static boolean rename(File from, File to) {
        // The target is removed first because renameTo can fail when the target exists; if the
        // rename still fails, the target is already gone.
        to.delete();
        return from.renameTo(to);
    }

    /** Copies the file over the target; deleteSource makes it a move. */
    public static boolean copy(File from, File to, boolean deleteSource) {
        try {
            // REPLACE_EXISTING overwrites an existing target; a missing source or target folder
            // throws, which is reported and gives false.
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            CrashReporter.report(e);
            return false;
        }
        // With deleteSource, the result is whether the source was deleted. For example, a
        // successful copy followed by a failed delete gives false, with both files left in place.
        return !deleteSource || from.delete();
    }
}
