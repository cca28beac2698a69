/*
 * Prepares on-device dictionary files and tells the keyboard when a new one is ready. A
 * process-wide instance from getInstance runs init once; init loads the dictionary store, deletes
 * stale and unknown files and resolves each listed dictionary, and getDictionaryPath builds on
 * that. unzipLocalDictionary checks whether a bundled dictionary is already present with a passing
 * size check. If not, un7zDictionaryFile extracts its .7z asset into a temporary folder and moves
 * the result into the local dictionary folder, and notifyDictionaryReady then sends a broadcast.
 * Extraction does blocking file I/O, and readiness broadcasts go out only when a dictionary's
 * language matches the current locale.
 */
package dict;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.bralerix.event.app.AppEvent;
import com.bralerix.model.app.DictLocalInfo;

import concurrent.TaskExecutors;

import im.amomo.andun7z.AndUn7z;

import input.LocaleProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import util.ConfigUtils;
import util.CrashReporter;
import util.FileUtils;

/**
 * Used as a singleton through getInstance, but the constructor is public too, so separate
 * instances with their own init state can still be created.
 */
public final class DictionaryManager {

    /**
     * Action of the broadcast sent by notifyDictionaryReady; the three keys that follow name the
     * extras it carries.
     */
    private static final String DICTIONARY_NOTIFY_INTENT = "com.ikeyboard.theme.pink.cute.peach.dictionarypack.aosp.newdict";
    private static final String DICT_TYPE = "dict_type";
    private static final String DICT_LOCALE = "dict_locale";
    private static final String OLD_DICT_FILE_PATH = "old_dict_file_path";
    private static final String TAG = "DictionaryManager";

    /**
     * Config key that picks the extraction route in un7zDictionaryFile; when the key is unset, the
     * default of true selects extraction straight from the assets.
     */
    private static final String UN7Z_USE_NEW_METHOD = "new_un7z_assets";

    /**
     * String values carried in the dict_type extra; notifyDictionaryReady picks one from a
     * dictionary's engine type and dictionary type numbers.
     */
    public static final class DictionaryReadyType {
        public static final String MAIN_TYPE = "main";
        public static final String MAIN_EMOJI_TYPE = "main_emoji";
        public static final String MAIN_EMOJI_BIGRAM_TYPE = "main_emoji_bigram";
        public static final String APP_SEARCH_TYPE = "app_search";
        public static final String OFFENSIVE_TYPE = "offensive";
        public static final String HOT_TYPE = "hot";
        public static final String RNN_MODEL_TYPE = "rnn_model";
    }


    /**
     * Application context taken in the constructor, so the long-lived singleton does not keep an
     * activity or service context alive.
     */
    public Context context;

    /**
     * Volatile so the double-checked lock in getInstance cannot hand another thread a reference to
     * a partly constructed object.
     */
    public static volatile DictionaryManager instance;

    public ThreadPoolExecutor executor;
    /**
     * Bound to the main looper; un7zDictionaryFile posts its delayed failure event through it.
     */
    public Handler handler;


    /**
     * Set to true only at the very end of init, after all loading and cleanup, so callers see it
     * set only once that work has finished.
     */
    public AtomicBoolean initialized;

    /**
     * Only the first call creates the instance; later calls return that instance whatever context
     * they pass.
     */
    public static DictionaryManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DictionaryManager.class) {
                if (instance == null) {
                    instance = new DictionaryManager(context);
                }
            }
        }
        return instance;
    }

    public DictionaryManager(Context context) {
        this.executor = TaskExecutors.THREAD_POOL;
        this.handler = new Handler(Looper.getMainLooper());
        this.initialized = new AtomicBoolean(false);
        this.context = context.getApplicationContext();
    }


    /**
     * For each name in the built-in list of old dictionaries whose file name is a key of
     * DictInfoStore.dictMap, deletes that file from every directory DictPaths.getLocalDictDirs
     * returns; names not in the map are left alone.
     */
    public void deleteOldDictionaryFiles() {
        String[] oldDicts = "".split(",");
        Map<String, DictLocalInfo> dicts = DictInfoStore.dictMap;
        for (String dict : oldDicts) {
            if (dicts.containsKey(DictPaths.getDictFileName(dict))) {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "dict upgrade : " + dict);
                }
                for (File localDicDir : DictPaths.getLocalDictDirs(context)) {
                    File dictFile = new File(localDicDir, DictPaths.getDictFileName(dict));
                    if (dictFile.exists()) {
                        dictFile.delete();
                    }
                }
            }
        }
    }


    /**
     * Runs setup once per instance. The unlocked check skips the lock after setup, and the check
     * inside the lock stops two threads that both saw false from repeating the work; other callers
     * block on the lock until the first finishes.
     */
    public void init() {
        if (!initialized.get()) {
            Context context = this.context;
            synchronized (this) {
                if (!initialized.get()) {
                    DictInfoStore.loadLocalDicts(context);
                    DictInfoStore.loadAssetDicts(context);
                    deleteOldDictionaryFiles();

                    // Any file in the dictionary folder whose name has no entry in
                    // DictInfoStore.localDictMap, as the map stands after the loads above, is
                    // deleted. A null listing from listFiles, for example after an I/O error,
                    // skips the scan.
                    File dicFolder = DictPaths.getDictFolder(this.context);
                    if (dicFolder.exists() && dicFolder.isDirectory()) {
                        File[] localFiles = dicFolder.listFiles();
                        if (localFiles != null && localFiles.length > 0) {
                            for (File file : localFiles) {
                                if (file != null) {
                                    String localDictName = file.getName();
                                    DictLocalInfo localDict = (DictLocalInfo) DictInfoStore.localDictMap.get(localDictName);
                                    if (localDict == null) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }

                    // Calls getDictFile with argument 1 for each dictionary in the store's list;
                    // the returned files are not used here.
                    if (DictInfoStore.dictList != null) {
                        for (DictLocalInfo dictLocalInfo : DictInfoStore.dictList) {
                            DictInfoStore.getDictFile(context, dictLocalInfo, 1);
                        }
                    }

                    initialized.set(true);
                }
            }
        }
    }

    /**
     * Calls init first, so it can safely be the first use of the manager. Returns the absolute
     * path of the file getDictFile gives for the dictionary findDict picks, or an empty string
     * when either call returns null.
     */
    public String getDictionaryPath(Locale locale) {
        init();
        Context context = this.context;
        DictLocalInfo rnnDict = DictInfoStore.findDict(context, 9, 0, locale, true);
        if (rnnDict != null) {
            File rnnDicDir = DictInfoStore.getDictFile(context, rnnDict, 3);
            if (rnnDicDir != null) {
                return rnnDicDir.getAbsolutePath();
            }
        }
        return "";
    }


    /**
     * Returns true when the dictionary is already present and passes the size check, or when
     * extraction succeeds; returns false for an empty name or a failed extraction. Offensive
     * dictionaries use "offensive_" plus the raw name as file name, others use
     * DictPaths.getDictFileName.
     */
    public boolean unzipLocalDictionary(String dictName, String dictType) {

        if (TextUtils.isEmpty(dictName)) {
            return false;
        }
        File assetsDictFile;
        if ("offensive".equals(dictType)) {
            assetsDictFile = new File(DictPaths.getLocalDictFolder(this.context), "offensive_" + dictName);
        } else {
            assetsDictFile = new File(DictPaths.getLocalDictFolder(this.context), DictPaths.getDictFileName(dictName));
        }

        final boolean isExist = FileUtils.isFileExists(assetsDictFile);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, String.format("dict %1$s is exist %2$s, dict type: %3$s",
                    assetsDictFile.getName(), isExist,
                    dictType));
        }
        // A file that exists but fails checkFileSize is treated like a missing one and is
        // extracted again over it.
        final boolean isValid = isExist && DictInfoStore.checkFileSize(this.context, assetsDictFile);
        boolean success = true;

        if (!isValid) {
            final long startTs = SystemClock.elapsedRealtime();
            String errorMessage = "None";
            boolean unzipped = false;
            try {
                if ("offensive".equals(dictType)) {
                    unzipped = un7zDictionaryFile(this.context, "offensive_" + dictName);
                } else {
                    unzipped = un7zDictionaryFile(this.context, DictPaths.getDictFileName(dictName));
                }

                if (!unzipped) {
                    errorMessage = "unzip dictionary file failed.";
                    success = false;
                } else {
                    // The asset map is keyed by file name; a missing entry yields null, which
                    // notifyDictionaryReady ignores without sending anything.
                    notifyDictionaryReady((DictLocalInfo) DictInfoStore.assetDictMap.get(DictPaths.getDictFileName(dictName)), "");
                }
            } catch (Exception e) {
                // a failed notification still counts the unzipped dictionary as available
                if (!unzipped) {
                    success = false;
                }
                // Cleared so the verbose log below reports a false result whenever an exception
                // was caught, even when success stays true.
                unzipped = false;
                Log.e(TAG, "unzip dictionary file failed", e);
                errorMessage = e.getMessage();
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "None";
                }
            }
            // Elapsed realtime is used, so wall-clock changes during extraction do not distort the
            // measured duration.
            final long costTime = SystemClock.elapsedRealtime() - startTs;
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, String.format(
                        "unzip_local_dictionary:{is_exist:%1$s, result:%2$s, name:%3$s, error:%4$s, " +
                                "time:%5$s}",
                        String.valueOf(isValid),
                        String.valueOf(unzipped),
                        dictName,
                        errorMessage,
                        costTime));
            }
        }
        return success;
    }

    // Broadcasts that a new dictionary is ready when its locale matches the current one
    public void notifyDictionaryReady(final DictLocalInfo dictLocalInfo, final String oldDictPath) {
        // Nothing is sent for a null dictionary or when the current locale is null.
        if (dictLocalInfo != null) {
            final Locale localeObj = LocaleProvider.INSTANCE.getCurrentLocale();
            if (localeObj != null) {
                final String requestedLocale = dictLocalInfo.usingLocale;
                final String currentlyUsingLocale = localeObj.toString();
                boolean isUsing = true;
                // Only the text before the first underscore of each locale string is compared:
                // "en_US" against "en_GB" gives "en" and "en", so the broadcast goes out. If
                // exactly one side is empty nothing is sent; if both are empty it is sent.
                if (TextUtils.isEmpty(requestedLocale) && TextUtils.isEmpty(currentlyUsingLocale)) {
                    isUsing = true;
                } else if (TextUtils.isEmpty(requestedLocale) && !TextUtils.isEmpty(currentlyUsingLocale)) {
                    isUsing = false;
                } else if (!TextUtils.isEmpty(requestedLocale) && TextUtils.isEmpty(currentlyUsingLocale)) {
                    isUsing = false;
                } else {
                    final String requestNation = requestedLocale.split("_")[0];
                    final String userNation = currentlyUsingLocale.split("_")[0];
                    isUsing = requestNation.equals(userNation);
                }

                if (isUsing) {

                    final String dictType;
                    final int engineType = dictLocalInfo.engineType;
                    final int dictCatType = dictLocalInfo.dictType;
                    // Checks run in order and the first match wins. Engine 0 with type 6 gives
                    // app_search; engines 3, 9 and 11 give main_emoji, rnn_model and
                    // main_emoji_bigram; engine 0 with type 15 or 14 gives offensive or hot;
                    // anything else, e.g. engine 0 with type 1, gives main.
                    if (engineType == 0 && dictCatType == 6) {
                        dictType = DictionaryReadyType.APP_SEARCH_TYPE;
                    } else if (engineType == 3) {
                        dictType = DictionaryReadyType.MAIN_EMOJI_TYPE;
                    } else if (engineType == 9) {
                        dictType = DictionaryReadyType.RNN_MODEL_TYPE;
                    } else if (engineType == 11) {
                        dictType = DictionaryReadyType.MAIN_EMOJI_BIGRAM_TYPE;
                    } else if (engineType == 0 && dictCatType == 15) {
                        dictType = DictionaryReadyType.OFFENSIVE_TYPE;
                    } else if (engineType == 0 && dictCatType == 14) {
                        dictType = DictionaryReadyType.HOT_TYPE;
                    } else {
                        dictType = DictionaryReadyType.MAIN_TYPE;
                    }
                    final Intent broadcastIntent = new Intent(DICTIONARY_NOTIFY_INTENT);
                    broadcastIntent.putExtra(DICT_TYPE, dictType);
                    broadcastIntent.putExtra(DICT_LOCALE, dictLocalInfo.usingLocale);
                    // The old path is attached only when it is non-empty and a file still exists
                    // there at send time.
                    if (!TextUtils.isEmpty(oldDictPath)) {
                        final File oldFile = new File(oldDictPath);
                        if (oldFile.exists()) {
                            broadcastIntent.putExtra(OLD_DICT_FILE_PATH, oldDictPath);
                        }
                    }
                    if (Log.isLoggable(TAG, Log.VERBOSE)) {
                        Log.v(TAG, "notify dictionary ready : " + "type = " + dictType + ", locale = " + dictLocalInfo.usingLocale);
                    }
                    // sendBroadcast returns at once; receivers run later, on their own schedule.
                    this.context.sendBroadcast(broadcastIntent);
                }
            }
        }
    }


    /**
     * Returns true when extraction reports success. A file that then fails to move into place or
     * fails the size check is reported through CrashReporter and a delayed event, but the return
     * value still follows the extraction status alone.
     */
    @WorkerThread
    public boolean un7zDictionaryFile(@NonNull final Context context, @NonNull final String
            fileName) {
        boolean success = false;
        File localDictFolder = DictPaths.getLocalDictFolder(context);
        File targetFolder;

        // Extracts into internal storage only when the data partition has more than 10 * 1024 *
        // 1024 = 10,485,760 usable bytes; at or below that, the external app directory is used.
        if (Environment.getDataDirectory().getUsableSpace() > 10 * 1024 * 1024) {
            targetFolder = FileUtils.getInternalDir(context, "dictLocal_temp");
        } else {
            targetFolder = FileUtils.getExternalDir(context, "dictLocal_temp");
        }
        final String localDictFolderAbsPath = localDictFolder.getAbsolutePath();
        final String targetFolderAbsPath = targetFolder.getAbsolutePath();
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty
                (localDictFolderAbsPath) && !TextUtils.isEmpty(targetFolderAbsPath)) {
            final long startTs = SystemClock.elapsedRealtime();
            FileUtils.UnzipResult status;
            // Both routes end with status set. Setup failures map to codes 201 to 207, each with a
            // label. Any other code comes from AndUn7z, and a non-zero code also records the
            // archive name.
            final boolean isNewMethod = ConfigUtils.getBoolean(context, UN7Z_USE_NEW_METHOD,
                    true);
            final String fileNameVersion7z = fileName + ".7z";
            if (isNewMethod) {
                // unpack straight from the assets
                AssetManager assets = context.getAssets();
                if (assets == null) {
                    throw new IllegalArgumentException("assetManager can not be null!");
                }
                if (!TextUtils.isEmpty(fileNameVersion7z) && !TextUtils.isEmpty(targetFolderAbsPath)) {
                    File outDir = new File(targetFolderAbsPath);
                    // prepareDir runs before makeDirs on the output folder; a false result from
                    // makeDirs ends this route with code 202.
                    FileUtils.prepareDir(outDir);
                    if (!FileUtils.makeDirs(outDir)) {
                        status = new FileUtils.UnzipResult(202, "create_out_dir_failed");
                    } else {
                        try {
                            // A native library that cannot be linked surfaces as
                            // UnsatisfiedLinkError, which is turned into code 207 instead of
                            // propagating to the caller.
                            int code = AndUn7z.extract7z(assets, fileNameVersion7z, targetFolderAbsPath);
                            status = new FileUtils.UnzipResult(code);
                            if (code != 0) {
                                status.putExtra("filename", fileNameVersion7z);
                            }
                        } catch (UnsatisfiedLinkError e) {
                            status = new FileUtils.UnzipResult(207, "unsatisfied_link_error");
                        }
                    }
                } else {
                    status = new FileUtils.UnzipResult(201, "argument_null");
                }
            } else {
                // copy the archive out of the assets first, then unpack the copy
                File tmpFolder = new File(FileUtils.getCacheRoot(context), "7ztmp");
                FileUtils.prepareDir(tmpFolder);
                if (!FileUtils.makeDirs(tmpFolder)) {
                    status = new FileUtils.UnzipResult(205, "create_tmp_folder_failed");
                } else {
                    String tmpFolderAbsPath = tmpFolder.getAbsolutePath();
                    if (!TextUtils.isEmpty(fileNameVersion7z) && !TextUtils.isEmpty(targetFolderAbsPath)
                            && !TextUtils.isEmpty(tmpFolderAbsPath)) {
                        File outDir = new File(targetFolderAbsPath);
                        FileUtils.prepareDir(outDir);
                        if (!FileUtils.makeDirs(outDir)) {
                            status = new FileUtils.UnzipResult(202, "create_out_dir_failed");
                        } else {
                            // The copy goes to a 7ztmp folder under the cache root, named after
                            // the archive plus .tmp, e.g. main_en.7z.tmp for the file name
                            // main_en.
                            File cacheFile = new File(tmpFolderAbsPath, fileNameVersion7z + ".tmp");
                            FileUtils.prepareDir(cacheFile.getParentFile());
                            if (!FileUtils.makeDirs(cacheFile.getParentFile())) {
                                status = new FileUtils.UnzipResult(203, "create_cache_file_failed");
                            } else {
                                String cacheFilePath = cacheFile.getAbsolutePath();
                                boolean copied;
                                FileOutputStream out = null;
                                InputStream in = null;
                                try {
                                    in = context.getAssets().open(fileNameVersion7z);
                                    out = new FileOutputStream(cacheFilePath);
                                    // Copies in 1024-byte chunks until read returns -1. Any
                                    // exception is reported to CrashReporter and marks the copy as
                                    // failed, and the finally block closes both streams on every
                                    // path.
                                    byte[] buffer = new byte[1024];
                                    while (true) {
                                        int read = in.read(buffer);
                                        if (read == -1) {
                                            break;
                                        }
                                        out.write(buffer, 0, read);
                                    }
                                    out.flush();
                                    copied = true;
                                } catch (Exception e) {
                                    CrashReporter.report(new Exception("FileUtils2.copyFromAssets() failed!"
                                            + e.getMessage(), e));
                                    copied = false;
                                } finally {
                                    FileUtils.closeQuietly(out);
                                    FileUtils.closeQuietly(in);
                                }
                                if (!copied) {
                                    status = new FileUtils.UnzipResult(204, "copy_from_assets_failed");
                                } else if (!FileUtils.isFileExists(cacheFile)) {
                                    status = new FileUtils.UnzipResult(206, "tmp_file_not_exist");
                                } else {
                                    int code = AndUn7z.extract7z(cacheFile.getAbsolutePath(), targetFolderAbsPath);
                                    status = new FileUtils.UnzipResult(code);
                                    if (code != 0) {
                                        status.putExtra("filename", fileNameVersion7z);
                                    }
                                    // The cache copy is removed after extraction whatever code
                                    // AndUn7z returned.
                                    cacheFile.delete();
                                }
                            }
                        }
                    } else {
                        status = new FileUtils.UnzipResult(201, "argument_null");
                    }
                }
            }
            // Every status records the route taken under new_method before it is checked or
            // reported.
            status.putExtra("new_method", String.valueOf(isNewMethod));
            if (status.isSuccess()) {
                // On success, the extracted file, which has the asset's name without .7z, is moved
                // into the dictionary folder through a .tmp name. The final name therefore appears
                // only after the whole file is in place.
                File targetFile = new File(targetFolderAbsPath, fileName);
                File tmpFile = new File(localDictFolderAbsPath, fileName + ".tmp");
                File dstFile = new File(localDictFolderAbsPath, fileName);
                boolean isRenameSuccess = false;
                boolean unzipSizeWrong = false;
                if (FileUtils.isFileExists(targetFile)) {
                    if (targetFolderAbsPath.startsWith(localDictFolderAbsPath)) {
                        // the temp folder lies inside the dictionary folder, so a rename is enough
                        FileUtils.rename(targetFile, tmpFile);
                    } else {
                        // otherwise the file is copied over
                        FileUtils.copy(targetFile, tmpFile, true);
                    }
                    // A missing .tmp file counts as a size error; otherwise the final rename must
                    // produce the file and the file must pass checkFileSize.
                    if (!FileUtils.isFileExists(tmpFile)) {
                        isRenameSuccess = false;
                        unzipSizeWrong = true;
                    } else {
                        FileUtils.rename(tmpFile, dstFile);
                        isRenameSuccess = FileUtils.isFileExists(dstFile);
                        unzipSizeWrong = !DictInfoStore.checkFileSize(this.context, dstFile);
                    }
                }
                // Failures are reported twice: at once to CrashReporter, and as an event with the
                // elapsed time and the two flags, posted to the main handler 10,000 ms later.
                if (!status.isSuccess() || !isRenameSuccess || unzipSizeWrong) {
                    final long costTime = SystemClock.elapsedRealtime() - startTs;
                    Exception ex = new RuntimeException("DictionaryManager.un7zDictionaryFile " +
                            "failed!" + status.toString());
                    CrashReporter.report(ex);
                    AppEvent.Builder builder = new AppEvent.Builder();
                    builder.put("cost_time", String.valueOf(costTime));
                    builder.put("exist", String.valueOf(isRenameSuccess));
                    builder.put("unzipSizeWrong", String.valueOf(unzipSizeWrong));
                    this.handler.postDelayed(new ReportEventTask(builder), 10000);
                }
                success = status.isSuccess();
            }
        }
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, String.format("un7z file %1$s to %2$s result is %3$s", fileName,
                    localDictFolder.getAbsolutePath(), success));
        }
        return success;
    }
}
