/*
 * Expands the wallpaper fragment's bottom sheet so the whole view is shown at once. The height is
 * read only when run, so it must run after the view is measured; before layout the height is 0.
 */
package runnables;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ui.wallpaper.WallpaperSetAsFragment;

/** Runs once the sheet's view is laid out: opens the sheet to the view's full height. */
public final class PostedRunnable implements Runnable {
    public final WallpaperSetAsFragment fragment;
    public final View view;

    public PostedRunnable(WallpaperSetAsFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        // A dialog that is not a bottom sheet, or no dialog at all (null fails instanceof), is
        // left alone.
        if (fragment.getDialog() instanceof BottomSheetDialog) {
            BottomSheetBehavior<?> behavior = ((BottomSheetDialog) fragment.getDialog()).getBehavior();
            // With the peek height equal to the view's height, even the collapsed state shows all
            // of it.
            behavior.setPeekHeight(view.getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
