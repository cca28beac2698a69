/*
 * Each start runs a worker thread that streams the zip into the cache dir while broadcasting
 * percentages, then unzips it and deletes the zip. The worker then broadcasts the end status for
 * the url and stops the service for that start.
 */
package com.bralerix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a theme pack (zip) on its own thread and unzips it into filesDir/packs/<package>, where
 * ThemeManager finds it installed. Local broadcasts carry the url with the progress (0..100) and
 * the end status (1 installed, 3 failed + show_tip).
 */
public final class PackThemeDownloadService extends Service {
    public static void startDownload(Context context, String name, String url, String packageName) {
        // The package becomes the folder under filesDir/packs that download fills.
        context.startService(new Intent(context, PackThemeDownloadService.class).putExtra("url", url).putExtra("package", packageName));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        new Thread(() -> {
            boolean installed = false;
            try {
                download(this, url, new File(getFilesDir(), "packs/" + intent.getStringExtra("package")));
                installed = true;
            } catch (IOException | RuntimeException e) {
                Log.w("PackThemeDownload", "failed: " + url, e);
            }
            // Sent on success and on a caught failure alike, so a listener keyed on the url hears
            // the end either way.
            send(this, new Intent("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED").putExtra("url", url)
                    .putExtra("status", installed ? 1 : 3).putExtra("show_tip", !installed));
            // stopSelf(startId) stops the service only if no later start has arrived, so
            // overlapping downloads keep it running.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    private static void download(Context app, String url, File dir) throws IOException {
        // Sends 0 first, so listeners show progress even when the server gives no length.
        progress(app, url, 0);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Named after the target folder, e.g. packs/foo downloads to cacheDir/foo.zip.
        File zip = new File(app.getCacheDir(), dir.getName() + ".zip");
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
            long total = connection.getContentLengthLong(), done = 0;
            byte[] buffer = new byte[8192];
            for (int n, last = 0; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // Percent is sent only when it rises: with total 20000 and reads that fill the
                // 8192-byte buffer, the sends are 40, 81 and 100. Without a content length (total
                // -1) nothing after 0 is sent.
                if (total > 0 && done * 100 / total > last) {
                    progress(app, url, last = (int) (done * 100 / total));
                }
            }
        } finally {
            connection.disconnect();
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                // Directory entries create nothing themselves; each file makes its own parent
                // folders, e.g. "img/a.png" creates dir/img first.
                if (!entry.isDirectory()) {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // Copies the current entry only; the zip stream reports end of data at the
                        // end of each entry.
                        in.transferTo(out);
                    }
                }
            }
        } finally {
            // The zip is deleted whether unzipping succeeds or throws.
            zip.delete();
        }
    }

    private static void progress(Context app, String url, int progress) {
        send(app, new Intent("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED").putExtra("url", url).putExtra("progress", progress));
    }

    private static void send(Context app, Intent intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
