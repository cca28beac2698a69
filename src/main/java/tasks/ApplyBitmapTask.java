package tasks;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bralerix.plugin.manager.App;

import ui.wallpaper.WallpaperSetAsFragment;

/**
 * Sets the bitmap as the wallpaper of the home screen (flags 1), the lock screen (2) or both (null);
 * then, on the main thread, tells the fragment's listener the flags and closes the sheet.
 */
public final class ApplyBitmapTask implements Runnable {
    public final WallpaperSetAsFragment fragment;
    public final Bitmap bitmap;
    public final Integer flags;

    public ApplyBitmapTask(WallpaperSetAsFragment fragment, Bitmap bitmap, Integer flags) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Stays false on any failure, so the listener hears only of a wallpaper that was set.
        boolean applied = false;
        try {
            WallpaperManager manager = WallpaperManager.getInstance(App.getContext());
            if (flags == null) {
                manager.setBitmap(bitmap);
            } else {
                // A null crop hint uses the whole bitmap; true lets the wallpaper be backed up.
                manager.setBitmap(bitmap, null, true, flags);
            }
            applied = true;
        } catch (Exception e) {
            // A failure is only logged; the sheet still closes below.
            Log.e("ApplyBitmapTask", "wallpaper not set", e);
        }
        // A final copy, since the lambda can't capture the reassigned flag.
        final boolean done = applied;
        // The listener and the dismiss must run on the main thread; this task runs on another.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (done && fragment.listener != null) {
                fragment.listener.onApply(flags);
            }
            // The fragment may be gone by the time the post runs; allowing state loss avoids a
            // crash once its state is saved.
            if (fragment.isAdded()) {
                fragment.dismissAllowingStateLoss();
            }
        });
    }
}
