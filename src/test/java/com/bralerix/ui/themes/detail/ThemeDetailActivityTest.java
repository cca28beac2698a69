/*
 * Robolectric tests cover the theme detail page: opening it from a card, downloading and
 * installing a pack, showing load errors, retrying a failed download, and leaving setup mode for
 * SetupKeyboardActivity or the tryout. A local TestServer is started before each test, and the
 * page loads its theme data and downloads from it. openCard waits until the page reaches
 * DOWNLOADABLE. download clicks the button and then runs by hand the PackThemeDownloadService that
 * the click started. nextTryout checks the intent of the tryout the page launched and confirms
 * that the page finishes.
 */
package com.bralerix.ui.themes.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.TestServer.idleUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bralerix.model.app.Item;
import com.bralerix.service.PackThemeDownloadService;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.ikeyboard.theme.pink.cute.peach.R;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

import event.BusEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.download.DetailState;
import app.download.DownloadProgressDialog;
import app.download.ThemeDetailViewModel;
import binding.ThemeDetailBinding;
import databinding.DownloadProgressDialogFragmentBinding;
import testutil.TestServer;
import themes.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailActivityTest {
    /**
     * This pack is downloaded and checked as installed, and it is the package the tryout must
     * receive.
     */
    private static final String NEON = "com.keyboard.theme.neonnight";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * This is the server root, which is joined directly with relative paths such as
     * "files/missing.zip".
     */
    private String base;

    public static class Bus {
        final List<BusEvent> events = new ArrayList<>();

        @Subscribe
        public void on(BusEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() {
        base = TestServer.start();
    }

    private ThemeDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    /**
     * The factory arguments give the source "list", which the tryout later reports as key_source.
     * A DOWNLOADABLE state means the theme data has loaded and nothing is installed yet.
     */
    private ThemeDetailActivity openCard(String key, String pkg) {
        ThemeDetailActivity page = open(ThemeDetailActivity.INTENT_FACTORY.create(ctx, new Item(key, pkg), "list", "For you", 0, ""));
        assertTrue(idleUntil(() -> page.getDetailViewModel().detailStateLiveData.getValue() == DetailState.DOWNLOADABLE));
        return page;
    }

    /**
     * Robolectric only records started services, so the recorded intent is used to build the
     * service and run its start command with flags 0 and start id 1. Without this step no download
     * would happen.
     */
    private static void download(ThemeDetailActivity page) {
        page.getBinding().tvDownload.performClick();
        Robolectric.buildService(PackThemeDownloadService.class, shadowOf(page).getNextStartedService()).create().startCommand(0, 1);
    }

    /**
     * The page must hand off to TryoutKeyboardActivity with the given tryout type and package, and
     * it must finish.
     */
    private Intent nextTryout(Activity page, int type, String pkg) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TryoutKeyboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getIntExtra("key_tryout_type", 0));
        assertEquals(pkg, next.getStringExtra("key_package_name"));
        assertTrue(page.isFinishing());
        return next;
    }

    @Test
    public void cardOpensThePageWithTheLoadedThemeAndCloseFinishes() {
        ThemeDetailActivity page = openCard("pink_cat", "com.keyboard.theme.pinkcat");
        ThemeDetailBinding b = page.getBinding();
        assertEquals("Pink Cat", b.nameTV.getText().toString());
        assertEquals("A soft pink keyboard with cat paws.", b.descTV.getText().toString());
        // Once loaded, the spinner is hidden and only the download button shows; the action button
        // appears after the theme is installed.
        assertEquals(View.GONE, b.loadingBar.getVisibility());
        assertEquals(View.VISIBLE, b.tvDownload.getVisibility());
        assertEquals(View.GONE, b.tvAction.getVisibility());
        b.closeIV.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadInstallsThePackAndTheDialogActionOpensTheTryout() {
        ThemeDetailActivity page = openCard("neon_night", NEON);
        ThemeDetailViewModel vm = page.getDetailViewModel();
        List<Integer> progress = new ArrayList<>();
        // observeForever records every progress value without a lifecycle owner, so the test can
        // check that the first value is 0 and the last is 100.
        vm.progressLiveData.observeForever(progress::add);
        Bus bus = new Bus();
        // The subscriber is registered before the download so the event posted during install is
        // caught; the first event must carry code 46.
        EventBus.getDefault().register(bus);
        download(page);
        assertTrue(idleUntil(() -> vm.detailStateLiveData.getValue() == DetailState.INSTALLED));
        // The progress dialog is still attached under "download" after install, and its action
        // leads to the tryout.
        DownloadProgressDialog dialog = (DownloadProgressDialog) page.getSupportFragmentManager().findFragmentByTag("download");
        EventBus.getDefault().unregister(bus);
        assertEquals(0, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(ThemeManager.Companion.instance.isInstalled(NEON));
        assertEquals(46, bus.events.get(0).code);
        assertEquals(View.VISIBLE, page.getBinding().tvAction.getVisibility());
        // The dialog's binding field is typed more generally, so it is cast to the layout's
        // binding.
        DownloadProgressDialogFragmentBinding d = (DownloadProgressDialogFragmentBinding) dialog.binding;
        assertEquals("100%", d.tvDownloadPercent.getText().toString());
        assertEquals(View.VISIBLE, d.ivDownloadComplete.getVisibility());
        d.tvAction.performClick();
        // The pack tryout uses type 3, and the card's "list" source is passed through.
        assertEquals("list", nextTryout(page, 3, NEON).getStringExtra("key_source"));
    }

    @Test
    public void blankOrUnknownKeyShowsTheLoadError() {
        // A blank key fails at once on open with the network error toast, so no wait is needed.
        open(new Intent(ctx, ThemeDetailActivity.class).putExtra("key", " "));
        assertEquals(ctx.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Theme theme = new Theme();
        theme.key = "no_such_theme";
        // An unknown key fails only after the lookup, so the test waits for a toast; the detail
        // state is never set.
        ThemeDetailActivity page = open(ThemeDetailActivity.createIntent(ctx, theme, "push"));
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertNull(page.getDetailViewModel().detailStateLiveData.getValue());
    }

    @Test
    public void failedDownloadCanBeRetriedAndBroadcastsForOtherUrlsChangeNothing() {
        // The card gives no package. The installed package "com.keyboard.theme.sunset" checked at
        // the end must therefore come from the loaded theme data.
        ThemeDetailActivity page = openCard("sunset", null);
        ThemeDetailViewModel vm = page.getDetailViewModel();
        String url = vm.downloadUrl;
        // The real URL is kept and swapped for one the server lacks, which forces the first
        // download to fail.
        vm.downloadUrl = base + "files/missing.zip";
        download(page);
        assertTrue(idleUntil(() -> vm.detailStateLiveData.getValue() == DetailState.DOWNLOAD_FAIL));
        assertEquals(ctx.getString(R.string.theme_download_failed), ShadowToast.getTextOfLatestToast());
        // On failure the progress dialog is removed and the fail toast is shown.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("download"));

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ctx);
        // These broadcasts carry the original URL, which no longer equals vm.downloadUrl, so the
        // page must ignore both the 50 progress and the status.
        lbm.sendBroadcast(new Intent("com.kikatech.action.PACK_THEME_DOWNLOAD_PROGRESS_CHANGED").putExtra("url", url).putExtra("progress", 50));
        lbm.sendBroadcast(new Intent("com.kikatech.action.PACK_THEME_DOWNLOAD_STATUS_CHANGED").putExtra("url", url).putExtra("status", 1));
        // LocalBroadcastManager delivers through a main-looper handler, so the looper is idled
        // before the page's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(50, (int) vm.progressLiveData.getValue());
        assertEquals(DetailState.DOWNLOAD_FAIL, vm.detailStateLiveData.getValue());

        // Restoring the real URL lets the same page retry from DOWNLOAD_FAIL through to INSTALLED.
        vm.downloadUrl = url;
        download(page);
        assertTrue(idleUntil(() -> vm.detailStateLiveData.getValue() == DetailState.INSTALLED));
        page.getBinding().tvAction.performClick();
        nextTryout(page, 3, "com.keyboard.theme.sunset");
    }

    @Test
    public void setupModeShowsSetupContentAndLeavesThroughSetupOrTheDefaultTryout() {
        // theme_details_type 1 selects setup mode: the page shows the app name and the setup text
        // in place of a downloaded theme.
        Intent setup = ThemeDetailActivity.INTENT_FACTORY.createBase(ctx, "keyboard").putExtra("theme_details_type", 1);
        ThemeDetailActivity page = open(setup);
        ThemeDetailBinding b = page.getBinding();
        assertEquals(ctx.getString(R.string.app_name), b.nameTV.getText().toString());
        assertEquals(ctx.getString(R.string.kb_setup_title_theme_name, ctx.getString(R.string.ime_name)), b.descTV.getText().toString());
        assertEquals(View.GONE, b.tvAction.getVisibility());
        b.tvDownload.performClick();
        Intent toSetup = shadowOf(page).getNextStartedActivity();
        assertEquals(SetupKeyboardActivity.class.getName(), toSetup.getComponent().getClassName());
        assertNotNull(toSetup.getBundleExtra("extra_bundle"));
        // RESULT_OK from setup must send the page on to the tryout of this app's own keyboard,
        // type 1.
        shadowOf(page).receiveResult(toSetup, Activity.RESULT_OK, null);
        nextTryout(page, 1, ctx.getPackageName());

        // Writing this app's IME as both enabled and default makes the keyboard count as set up,
        // so the download button and back both skip setup and go straight to the tryout.
        String ime = ctx.getPackageName() + "/.Ime";
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime);
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
        page = open(setup);
        page.getBinding().tvDownload.performClick();
        nextTryout(page, 1, ctx.getPackageName());
        page = open(setup);
        page.onBackPressed();
        nextTryout(page, 1, ctx.getPackageName());
    }
}
