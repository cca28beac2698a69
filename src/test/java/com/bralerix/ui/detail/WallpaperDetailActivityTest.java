/*
 * Robolectric tests drive the wallpaper detail page from opening, through the set-as button gated
 * by a rewarded ad, to the sheet whose options set wallpapers on a shadowed WallpaperManager. open
 * builds and resumes the activity for a given wallpaper. sheet clicks set-as and waits for a new
 * sheet fragment. apply clicks one option, waits for the result toast, and reads back the home and
 * lock bitmaps. The rewarded ad lives in the AdManager.INSTANCE singleton, so its state carries
 * across tests unless the @Before method clears it.
 */
package com.bralerix.ui.detail;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bralerix.data.model.wallpaper.Wallpaper;
import com.ikeyboard.theme.pink.cute.peach.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import ad.Ad;
import ad.AdManager;
import testutil.TestServer;
import ui.wallpaper.PreviewPagerAdapter;
import ui.wallpaper.WallpaperSetAsFragment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailActivityTest {
    /**
     * The path is relative to the test working directory; the own-file case copies it into app
     * storage, so the 108-pixel width asserted there comes from this image.
     */
    private static final String IMAGE = "stubs/themestore/data/files/wallpaper_1.png"; // 108 x 192

    /**
     * AdManager.INSTANCE outlives each test, so listeners and loaded or loading flags left by an
     * earlier test would change whether the first click shows the ad at once.
     */
    @Before
    public void resetRewardedAd() {
        Ad ad = AdManager.INSTANCE.getAd(WallpaperDetailActivity.REWARDED);
        // The ad can be absent when no test has opened the page yet, and then there is nothing to
        // reset.
        if (ad != null) {
            ad.getListeners().clear();
            ad.setLoaded(false);
            ad.setLoading(false);
        }
    }

    /**
     * setup() runs the activity through create, start and resume. A null wallpaper is allowed here
     * and selects the bundled image.
     */
    private static ActivityController<WallpaperDetailActivity> open(Wallpaper wallpaper) {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("wallpaper", wallpaper);
        return Robolectric.buildActivity(WallpaperDetailActivity.class, intent).setup();
    }

    /** Clicks set-as (the reward click) and returns the set-as sheet that the reward opens. */
    private static View sheet(WallpaperDetailActivity activity) {
        // The fragment already under "set_as" is kept so the wait below can tell a freshly added
        // sheet from one left by an earlier round; the comparison is by reference.
        Fragment old = activity.getSupportFragmentManager().findFragmentByTag("set_as");
        activity.findViewById(R.id.setAsTV).performClick();
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("set_as") != old);
        return ((WallpaperSetAsFragment) activity.getSupportFragmentManager().findFragmentByTag("set_as")).binding.getRoot();
    }

    /** Clicks the option and returns the wallpapers set: {home, lock}. */
    private static Bitmap[] apply(View sheet, int option) {
        // Clearing earlier wallpapers makes a target this option does not touch read back as null.
        ShadowWallpaperManager.reset();
        // The option signals completion only by a toast, so a count above this baseline marks the
        // set as finished.
        int toasts = ShadowToast.shownToastCount();
        sheet.findViewById(option).performClick();
        assertTrue(TestServer.idleUntil(() -> ShadowToast.shownToastCount() > toasts));
        ShadowWallpaperManager manager = shadowOf(WallpaperManager.getInstance(sheet.getContext()));
        return new Bitmap[] {manager.getBitmap(FLAG_SYSTEM), manager.getBitmap(FLAG_LOCK)};
    }

    @Test
    public void rewardOpensSetAsWhichSetsTheServedImageForEachTarget() {
        String url = TestServer.start() + "files/wallpaper_1.png";
        WallpaperDetailActivity activity = open(new Wallpaper(url, null)).get();
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) ((ViewPager) activity.findViewById(R.id.previewPager)).getAdapter();
        // There are four preview pages, and the first and last both carry the "All apps" title.
        String[] tags = {"All apps", "WhatsApp", "Telegram", "All apps"};
        for (int i = 0; i < tags.length; i++) {
            View page = (View) adapter.instantiateItem(new FrameLayout(activity), i);
            assertEquals(tags[i], ((TextView) page.findViewById(R.id.titleTV)).getText().toString());
        }
        Ad ad = AdManager.INSTANCE.getAd(WallpaperDetailActivity.REWARDED);
        int[] options = {R.id.setAsWallpaperTV, R.id.setAsLockscreenTV, R.id.setAsBothTV};
        String[] toasts = {"Home screen", "Lock screen", "Home and lock screens"};
        // Round i picks options[i] and toasts[i]: 0 is home, 1 is lock and 2 is both.
        for (int i = 0; i < 3; i++) {
            int shows = ad.getShows();
            // The first click finds the ad loaded as the page opened; later ones wait for a load.
            if (i > 0) {
                activity.findViewById(R.id.setAsTV).performClick();
                // Here the ad is not loaded yet, so the click only marks a reward pending and
                // shows the loading view, and no show is counted.
                assertTrue(activity.getDetailViewModel().rewardPending);
                assertEquals(View.VISIBLE, activity.findViewById(R.id.rewardLoading).getVisibility());
                assertEquals(shows, ad.getShows());
            }
            // sheet clicks set-as once more and waits for the new sheet, which appears only after
            // the ad is shown and rewarded; the pending flag and the loading view are cleared at
            // that point.
            View sheet = sheet(activity);
            assertEquals(shows + 1, ad.getShows());
            assertFalse(activity.getDetailViewModel().rewardPending);
            assertEquals(View.GONE, activity.findViewById(R.id.rewardLoading).getVisibility());
            for (int option : options) {
                assertEquals(View.VISIBLE, sheet.findViewById(option).getVisibility());
            }
            Bitmap[] set = apply(sheet, options[i]);
            assertEquals("Wallpaper set: " + toasts[i], ShadowToast.getTextOfLatestToast());
            // -1 stands for "no bitmap". For example, i = 0 expects home 108 and lock -1, i = 1
            // expects home -1 and lock 108, and i = 2 expects 108 for both.
            assertEquals(i != 1 ? 108 : -1, set[0] != null ? set[0].getWidth() : -1);
            assertEquals(i != 0 ? 108 : -1, set[1] != null ? set[1].getWidth() : -1);
        }
    }

    /**
     * The URL points at a file the test server lacks, so the image download fails and the sheet
     * must hide its progress bar and offer the options again.
     */
    @Test
    public void failedImageLoadShowsTheOptionsAgain() {
        WallpaperDetailActivity activity = open(new Wallpaper(TestServer.start() + "files/missing.png", null)).get();
        View sheet = sheet(activity);
        sheet.findViewById(R.id.setAsBothTV).performClick();
        assertTrue(TestServer.idleUntil(() -> sheet.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.setAsBothTV).getVisibility());
    }

    @Test
    public void withoutUrlSetsTheWallpapersOwnFileAndWithoutWallpaperTheBundledOne() throws Exception {
        // With no wallpaper extra at all, the page falls back to a bundled image that is 90 pixels
        // wide.
        ActivityController<WallpaperDetailActivity> controller = open(null);
        Bitmap[] set = apply(sheet(controller.get()), R.id.setAsBothTV);
        assertEquals(90, set[0].getWidth());
        assertEquals(90, set[1].getWidth());
        controller.destroy();

        // The destroyed activity is used only to reach the app files directory, where the
        // wallpaper's own file is placed.
        File file = new File(controller.get().getFilesDir(), "own.png");
        Files.copy(Paths.get(IMAGE), file.toPath());
        // An empty URL with a file path makes the page set that local file, so the lock width
        // matches IMAGE.
        WallpaperDetailActivity activity = open(new Wallpaper("", file.getPath())).get();
        set = apply(sheet(activity), R.id.setAsLockscreenTV);
        assertEquals(108, set[1].getWidth());
    }
}
