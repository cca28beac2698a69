/*
 * Robolectric tests of the keyboard tryout screen check that each TryoutIntentFactory intent
 * yields the expected tryoutType, toolbar title and logo, preview keyboard package, and
 * "theme_apply_page" analytics record. Whether this app's IME appears in the secure settings
 * decides if the setup prompt shows, and setUpKeyboard switches that state. The rate dialog is
 * tested through the layout callback, and the back button through the apply ad. Analytics.events
 * and the ThemeManager singleton are shared across tests, so setUp clears the events and
 * re-applies the app's own theme before each test.
 */
package com.bralerix.ui.tryout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bralerix.data.model.TitleItem;
import com.ikeyboard.theme.pink.cute.peach.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import ad.AdManager;
import analytics.Analytics;
import app.home.KeyboardHomeActivity;
import databinding.TryoutKeyboardBinding;
import diysave.CustomTheme;
import themes.ThemeItem;
import themes.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class TryoutKeyboardActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ThemeManager themes = ThemeManager.Companion.instance;
    private final TryoutKeyboardActivity.TryoutIntentFactory factory = TryoutKeyboardActivity.intentFactory;
    /**
     * The activity and binding are replaced on every open call, so asserts always refer to the
     * screen opened last.
     */
    private TryoutKeyboardActivity activity;
    private TryoutKeyboardBinding binding;

    @Before
    public void setUp() {
        Analytics.events.clear();
        themes.applyTheme(themes.findLocalTheme(context.getPackageName()));
    }

    /**
     * The same IME id is written as enabled and default. "other/.Ime" makes this app's keyboard
     * count as not set up.
     */
    private void setUpKeyboard(boolean setUp) {
        String ime = setUp ? context.getPackageName() + "/.Ime" : "other/.Ime";
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
    }

    private void open(Intent intent) {
        activity = Robolectric.buildActivity(TryoutKeyboardActivity.class, intent).setup().get();
        binding = activity.getBinding();
        // Idling runs work the activity posts during setup, so views and the view model reflect it
        // before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return binding.toolBar.titleView.getText().toString();
    }

    /**
     * Returns the params of the first record for the page, or null when there is none; some
     * asserts rely on that null to show an event was not logged.
     */
    private Map<String, String> event(String page) {
        for (Analytics.Record record : Analytics.events) {
            if (record.page.equals(page)) {
                return record.params;
            }
        }
        return null;
    }

    /**
     * A real drawable from the source tree is copied so the image decodes. mkdirs comes first
     * because the target directory may not exist yet.
     */
    private File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.copy(new File("src/main/res/drawable/preset_wind.png").toPath(), file.toPath());
        return file;
    }

    @Test
    public void applyFromHomeShowsOwnThemeTimeRowAndEvent() {
        setUpKeyboard(true);
        open(factory.createPackageIntent(context, context.getPackageName(), "keyboard"));
        assertEquals(1, activity.tryoutType);
        assertEquals(context.getString(R.string.app_name), title());
        // The own-package case shows the app icon resource as the toolbar logo.
        assertEquals(shadowOf(binding.toolBar.themeLogo.getDrawable()).getCreatedFromResId(), R.drawable.ic_icon);
        assertEquals(context.getPackageName(), binding.keyboardContainer.packageName);
        assertTrue(binding.keyboardContainer.running);
        TitleItem row = (TitleItem) activity.themeAdapter.items.get(0);
        // The single list row is a title row that holds the current time as HH:mm.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), row.title);
        assertEquals(1, binding.recyclerList.getAdapter().getItemCount());
        // The preview overlay stays hidden because the keyboard is set up.
        assertEquals(View.GONE, binding.flPreview.getVisibility());
        Map<String, String> params = event("theme_apply_page");
        assertEquals("keyboard", params.get("name"));
        assertEquals("keyboard", params.get("key"));
        assertEquals("0", params.get("n"));
        assertEquals("keyboard", params.get("source"));
        assertNotNull(binding.adContainer.getChildAt(0));

        // The apply ad is loaded on entry. After back, it reads as not loaded and the home
        // activity is started.
        assertTrue(AdManager.INSTANCE.getAd("apply").isLoaded(null));
        binding.toolBar.backButton.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AdManager.INSTANCE.getAd("apply").isLoaded(null));
        assertEquals(KeyboardHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachFactoryIntentOpensWithItsTypeTitleLogoAndEventValues() throws Exception {
        setUpKeyboard(true);
        File pack = new File(context.getFilesDir(), "packs/com.test.pack");
        // A pack is laid out on disk with a preview image and a theme.json, so findOnlineTheme can
        // resolve "com.test.pack" to the name "Pack One".
        png(pack, "keyboard_preview.png");
        Files.write(new File(pack, "theme.json").toPath(), "{\"name\":\"Pack One\",\"pkg_name\":\"com.test.pack\"}".getBytes());
        CustomTheme custom = new CustomTheme();
        custom.name = "My DIY";
        custom.background = png(new File(context.getFilesDir(), "bg"), "bg.png").getPath();
        ThemeItem diy = themes.save(custom);
        // The columns are intent, expected type, title, event name and event key. For example, the
        // preset opened with key_target "wind_target" expects type 5, the title Wind, and
        // "wind_target" as both name and key.
        Object[][] cases = {
                {factory.createIntentForTheme(context, "detail", themes.findOnlineTheme("com.test.pack")), 3, "Pack One", "Pack One", "com.test.pack"},
                {factory.createIntentForTheme(context, "diy", diy), 4, "My DIY", "diy", "diy"},
                {factory.createIntentForTheme(context, "more_keyboard", themes.findPresetTheme("preset.wind"))
                        .putExtra("key_target", "wind_target"), 5, "Wind", "wind_target", "wind_target"},
                {factory.createIntentForTheme(context, "list", themes.findLocalTheme(context.getPackageName())), 1,
                        context.getString(R.string.app_name), context.getString(R.string.app_name), context.getPackageName()},
        };
        for (Object[] c : cases) {
            // The events are cleared per case so event() reads only this case's record.
            Analytics.events.clear();
            open((Intent) c[0]);
            assertEquals(c[1], activity.tryoutType);
            assertEquals(c[2], title());
            assertNotNull(binding.toolBar.themeLogo.getDrawable());
            assertEquals(View.VISIBLE, binding.toolBar.themeLogo.getVisibility());
            assertEquals(c[3], event("theme_apply_page").get("name"));
            assertEquals(c[4], event("theme_apply_page").get("key"));
        }

        Analytics.events.clear();
        // The plain createIntent opens type 15, hides the activate button, and logs a different
        // page event instead of "theme_apply_page".
        open(TryoutKeyboardActivity.createIntent(context));
        assertEquals(15, activity.tryoutType);
        assertEquals(View.GONE, binding.tvActivate.getVisibility());
        assertNull(event("theme_apply_page"));
        assertNotNull(event("check_out_activity_layout"));
    }

    @Test
    public void notInstalledThemeIsLookedUpAndAppliedOrNotActivated() {
        // The keyboard is not set up, yet a theme found from the detail source must still be
        // applied and shown in the preview.
        setUpKeyboard(false);
        open(factory.createIntentForTheme(context, "detail", themes.findPresetTheme("preset.wind")));
        assertTrue(activity.getViewModel().activated.getValue());
        assertEquals("Wind", themes.getCurrentTheme(context).title);
        assertEquals("preset.wind", binding.keyboardContainer.packageName);

        // An unknown shared package is not activated, and the current theme stays Wind, whose
        // title the toolbar then shows.
        open(factory.createSharedThemeIntent(context, "com.not.there", "detail"));
        assertFalse(activity.getViewModel().activated.getValue());
        assertEquals("Wind", themes.getCurrentTheme(context).title);
        assertEquals("Wind", title());
    }

    @Test
    public void promptWhenNotSetUpOpensSetupAndHidesOnceSetUp() {
        setUpKeyboard(false);
        // Without setup, the preview overlay and the activate button must both be visible.
        open(factory.createPackageIntent(context, context.getPackageName(), "keyboard"));
        assertEquals(View.VISIBLE, binding.flPreview.getVisibility());
        assertEquals(View.VISIBLE, binding.tvActivate.getVisibility());

        binding.tvActivate.performClick();
        Intent setup = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SetupKeyboardActivity.class.getName(), setup.getComponent().getClassName());

        // The settings are switched before the result is delivered, so the result handler finds
        // the keyboard set up, hides the prompt and focuses the try field.
        setUpKeyboard(true);
        shadowOf(activity).receiveResult(setup, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, binding.flPreview.getVisibility());
        assertEquals(View.GONE, binding.tvActivate.getVisibility());
        assertTrue(binding.etKeyboardTry.hasFocus());
    }

    @Test
    public void rateDialogOnSecondKeyboardShowOnly() {
        setUpKeyboard(true);
        open(factory.createPackageIntent(context, context.getPackageName(), "keyboard"));
        // The first keyboard show must not prompt; the rate dialog appears on the second.
        activity.layoutCallback.onKeyboardShown();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.layoutCallback.onKeyboardShown();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.tryout_rate_title), shadowOf(dialog).getTitle().toString());
        assertNotNull(event("theme_rate_dialog"));
        // Accepting opens this package's Play Store page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // A later show leaves the latest dialog not showing.
        activity.layoutCallback.onKeyboardShown();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
