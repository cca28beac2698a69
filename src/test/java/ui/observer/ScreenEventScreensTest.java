/*
 * Robolectric tests for three screens. The sound screen downloads its pack through
 * PackThemeDownloadService from the local TestServer, and its progress bar and label track the
 * download. The theme detail screen's apply button opens the try screen, locked only for the "for
 * you" category, and counts one show of the "apply" ad. Both network error observers toast only on
 * true. TestServer and AdManager are process-wide, so the server is started once and ad show
 * counts carry over between iterations.
 */
package ui.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralerix.plugin.view.KeyboardPreviewView;
import com.bralerix.service.PackThemeDownloadService;
import com.bralerix.sound.ui.SoundContentActivity;
import com.bralerix.ui.KeyboardTryActivity;
import com.bralerix.ui.theme.detail.ThemeContentActivity;
import com.ikeyboard.theme.pink.cute.peach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ad.Ad;
import ad.AdManager;
import databinding.SoundContentBinding;
import testutil.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenEventScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Checks that the bar and its label agree, e.g. 40 gives progress 40 and the text "40%".
     */
    private static void assertProgress(SoundContentBinding binding, int progress) {
        assertEquals(progress, binding.progressBar.getProgress());
        assertEquals(progress + "%", binding.progressTV.getText().toString());
    }

    @Test
    public void soundScreenShowsTheDownloadOfItsPack() {
        // start() also sets the base URL property, so the app's request client reaches this local
        // server's /files/ path.
        String url = TestServer.start() + "files/sound_pop.zip";
        Intent intent = new Intent(context, SoundContentActivity.class).putExtra("name", "Pop").putExtra("url", url);
        SoundContentActivity activity = Robolectric.buildActivity(SoundContentActivity.class, intent).setup().get();
        SoundContentBinding binding = activity.getBinding();
        // Robolectric only records started services, so the recorded intent is built into the
        // service by hand and given one start command (flags 0, startId 1).
        Robolectric.buildService(PackThemeDownloadService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        // The download runs off the main thread, so the main looper is pumped until the complete
        // view shows, for up to about five seconds.
        assertTrue(TestServer.idleUntil(() -> binding.completeView.getVisibility() == View.VISIBLE));
        assertProgress(binding, 100);
        // A progress broadcast for another URL must not touch this screen. LocalBroadcastManager
        // delivers it on the main looper, hence the idle before checking.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED")
                .putExtra("url", url + "?other").putExtra("progress", 10));
        // 101 and -1 are outside 0..100 and must leave the shown value at 100.
        activity.progressLiveData.setValue(101);
        activity.progressLiveData.setValue(-1);
        shadowOf(Looper.getMainLooper()).idle();
        assertProgress(binding, 100);
        // A lower in-range value is shown, but the complete view stays visible.
        activity.progressLiveData.setValue(40);
        assertProgress(binding, 40);
        assertEquals(View.VISIBLE, binding.completeView.getVisibility());
    }

    /**
     * Opens the detail screen for a theme name and category, taps apply, and returns the activity
     * so the test can read what it started.
     */
    private ThemeContentActivity applyFrom(String name, String category) {
        Intent intent = new Intent(context, ThemeContentActivity.class).putExtra("name", name).putExtra("key_category_name", category);
        ThemeContentActivity activity = Robolectric.buildActivity(ThemeContentActivity.class, intent).setup().get();
        activity.findViewById(R.id.contentApplyTV).performClick();
        return activity;
    }

    @Test
    public void contentApplyOpensTheTryScreenLockedOnlyFromForYou() {
        String forYou = context.getString(R.string.title_category_foryou);
        String pkg = context.getPackageName();
        for (String category : new String[] {forYou, "Cute"}) {
            // Reads the show count before applying, since earlier iterations or tests may already
            // have shown this ad; before the first load there is no ad, which counts as 0.
            Ad ad = AdManager.INSTANCE.getAd("apply");
            int shows = ad == null ? 0 : ad.getShows();
            ThemeContentActivity activity = applyFrom(pkg, category);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(KeyboardTryActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(category.equals(forYou), next.getBooleanExtra("key_locked", false));
            assertTrue(activity.isFinishing());
            assertEquals(shows + 1, AdManager.INSTANCE.getAd("apply").getShows());
            // Starts the try screen from the recorded intent to check that the package and the
            // locked flag reached its views.
            KeyboardTryActivity tryActivity = Robolectric.buildActivity(KeyboardTryActivity.class, next).setup().get();
            assertEquals(pkg, ((KeyboardPreviewView) tryActivity.findViewById(R.id.tryPreview)).packageName);
            assertEquals(category.equals(forYou), tryActivity.findViewById(R.id.tryLockedTV).getVisibility() == View.VISIBLE);
        }
        // A whitespace-only name must start nothing and keep the screen open.
        ThemeContentActivity blank = applyFrom(" ", forYou);
        assertNull(shadowOf(blank).getNextStartedActivity());
        assertFalse(blank.isFinishing());
    }

    @Test
    public void networkErrorObserversToastOnlyOnTrue() {
        // There are two observers: a Kotlin object reached through INSTANCE and this package's
        // class reached through its instance field. Both get false, then true, so two toasts means
        // each toasted only once.
        app.error.NetworkErrorObserver.INSTANCE.onChanged(false);
        NetworkErrorObserver.instance.onChanged(false);
        assertEquals(0, ShadowToast.shownToastCount());
        app.error.NetworkErrorObserver.INSTANCE.onChanged(true);
        NetworkErrorObserver.instance.onChanged(true);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast());
    }
}
