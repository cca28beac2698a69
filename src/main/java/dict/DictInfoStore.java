package dict;

import android.content.Context;

import com.bralerix.model.app.DictLocalInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import util.FileUtils;

/**
 * The dictionaries the app knows, read from the index asset (dict_index.json), by file name:
 * the local ones (the files that may lie in the dictionary folder) and the asset ones (unpacked
 * from assets/<file name>.7z).
 */
final class DictInfoStore {
    /**
     * dictMap holds both sets by file name; on a shared name, the entry loaded last replaces the
     * earlier one.
     */
    static final Map<String, DictLocalInfo> dictMap = new HashMap<>();
    static final Map<String, DictLocalInfo> localDictMap = new HashMap<>();
    static final Map<String, DictLocalInfo> assetDictMap = new HashMap<>();
    static List<DictLocalInfo> dictList;

    private static List<DictLocalInfo> readIndex(Context context) {
        // A missing or unreadable index gives an empty list, so nothing is registered.
        try (Reader reader = new InputStreamReader(context.getAssets().open("dict_index.json"), "UTF-8")) {
            return new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, DictLocalInfo[].class)));
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    static void loadLocalDicts(Context context) {
        for (DictLocalInfo info : readIndex(context)) {
            // Keyed by file name (name + ".dic") so that checkFileSize can match a file through
            // getName.
            localDictMap.put(DictPaths.getDictFileName(info.name), info);
            dictMap.put(DictPaths.getDictFileName(info.name), info);
        }
    }

    static void loadAssetDicts(Context context) {
        // Only this load sets dictList, so findDict finds nothing until the asset dictionaries are
        // loaded.
        dictList = readIndex(context);
        for (DictLocalInfo info : dictList) {
            assetDictMap.put(DictPaths.getDictFileName(info.name), info);
            dictMap.put(DictPaths.getDictFileName(info.name), info);
        }
    }

    /** The dictionary of the engine and type for the locale (by its language alone when asked). */
    static DictLocalInfo findDict(Context context, int engineType, int dictType, Locale locale, boolean languageOnly) {
        if (dictList != null) {
            for (DictLocalInfo info : dictList) {
                // E.g. for locale en_US, a full match needs "en_US"; a language-only match
                // compares "en" with the part before the first underscore.
                String wanted = languageOnly ? locale.getLanguage() : locale.toString();
                String have = languageOnly ? info.usingLocale.split("_")[0] : info.usingLocale;
                // The first match in index order wins.
                if (info.engineType == engineType && info.dictType == dictType && have.equals(wanted)) {
                    return info;
                }
            }
        }
        return null;
    }

    /** The dictionary's valid file, or null; mode 1 first unpacks it from the assets if needed. */
    static File getDictFile(Context context, DictLocalInfo info, int mode) {
        // Any other mode only checks the file already in the folder.
        if (mode == 1) {
            DictionaryManager.getInstance(context).unzipLocalDictionary(info.name, null);
        }
        File file = new File(DictPaths.getDictFolder(context), DictPaths.getDictFileName(info.name));
        return FileUtils.isFileExists(file) && checkFileSize(context, file) ? file : null;
    }

    /** True when the file has the size the index gives (any content for a file it lacks). */
    static boolean checkFileSize(Context context, File file) {
        DictLocalInfo info = dictMap.get(file.getName());
        // E.g. an index size of 1024 accepts only a 1024-byte file; a name missing from the index
        // passes when the file is non-empty.
        return info == null ? file.length() > 0 : file.length() == info.size;
    }
}
