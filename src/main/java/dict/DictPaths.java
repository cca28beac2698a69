package dict;

import android.content.Context;

import java.io.File;

/** Where the dictionaries live: the files unpacked from the assets, in filesDir/dictLocal. */
final class DictPaths {
    static String getDictFileName(String name) {
        return name + ".dic";
    }

    static File getDictFolder(Context context) {
        return new File(context.getFilesDir(), "dictLocal");
    }

    /** The dictionary folder, made when missing. */
    static File getLocalDictFolder(Context context) {
        File folder = getDictFolder(context);
        // The result of mkdirs is not checked; the folder is returned either way.
        folder.mkdirs();
        return folder;
    }

    static File[] getLocalDictDirs(Context context) {
        // A single folder, the same one getDictFolder gives.
        return new File[] {getDictFolder(context)};
    }
}
