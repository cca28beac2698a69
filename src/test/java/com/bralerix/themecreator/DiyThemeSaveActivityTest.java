/*
 * Robolectric tests of the DIY theme save screen. They cover the preview following the view model,
 * unlocking by rewarded ad, saving and applying, key sounds, and cleanup on close or back. open()
 * writes whether the keyboard is set up, optionally passes a CustomTheme, and drives the activity
 * to resumed. The "general_rewarded" ad lives in the AdManager singleton, so reset() puts its
 * listeners, loaded and loading flags and show count back to a known state before each test.
 * Clicks run synchronously, and idle() runs queued main-thread work such as an ad load finishing.
 */
package com.bralerix.themecreator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.ikeyboard.theme.pink.cute.peach.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ad.Ad;
import ad.AdManager;
import analytics.Analytics;
import databinding.ActivityDiyThemeSaveBinding;
import diysave.CustomTheme;
import diysave.DiyThemeSaveViewModel;
import setting.SettingService;
import sound.SoundEffects;
import themes.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class DiyThemeSaveActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Analytics.events.clear();
        // Clears the current sound effect so a sound set by an earlier test cannot satisfy this
        // test's checks.
        SoundEffects.getInstance().Sound(null);
        Ad ad = AdManager.INSTANCE.getAd("general_rewarded");
        if (ad != null) {
            ad.getListeners().clear();
            ad.setLoaded(false);
            ad.setLoading(false);
            ad.setShows(0);
        }
    }

    private ActivityController<DiyThemeSaveActivity> open(CustomTheme theme, boolean setUp) {
        // setUp decides whether the app's input method is written as both enabled and default,
        // which later decides whether apply opens the setup screen.
        String ime = setUp ? app.getPackageName() + "/.Ime" : "";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
        Intent intent = new Intent(app, DiyThemeSaveActivity.class);
        // Without a theme extra the screen builds its default custom theme, whose background file
        // is asserted below.
        if (theme != null) {
            intent.putExtra("custom_theme", theme);
        }
        return Robolectric.buildActivity(DiyThemeSaveActivity.class, intent).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeDiyButtonUnlocksSavesAndApplies() {
        DiyThemeSaveActivity activity = open(null, false).get();
        ActivityDiyThemeSaveBinding binding = activity.getBinding();
        DiyThemeSaveViewModel viewModel = activity.getViewModel();
        View preview = binding.themePreview.getRoot();
        ImageView background = preview.findViewById(R.id.previewBgIV);
        // The preview shows the default custom theme: the copied keyboard background, white keys, overlay.
        assertTrue(new File(viewModel.customTheme.background).isFile());
        // The unblurred width is kept as the reference for the blur check.
        int width = ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth();
        assertEquals(Color.WHITE, activity.mPreviewHolder.keys.get(0).getCurrentTextColor());
        assertEquals(0.2f, preview.findViewById(R.id.previewOverlay).getAlpha(), 0.001f);
        assertEquals(View.GONE, activity.mPreviewHolder.bottomLeftKeyHolder.loadingIconView.getVisibility());
        // ...and follows the view model's values.
        viewModel.previewKeyTextColor.setValue(Color.RED);
        viewModel.keyLabelInt.setValue(1);
        viewModel.previewBlur.setValue(3);
        assertEquals(Color.RED, activity.mPreviewHolder.keys.get(0).getCurrentTextColor());
        assertEquals("Q", activity.mPreviewHolder.keys.get(0).getText().toString());
        // With blur 3 the preview bitmap is scaled to a quarter of the original width.
        assertEquals(width / 4, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, binding.tvAdUnlock.getVisibility());
        assertEquals(View.GONE, binding.tvDiyThemeSaveApply.getVisibility());

        // No rewarded ad ready: the unlock loads one and shows the loading icon until it is loaded.
        Ad ad = AdManager.INSTANCE.getAd("general_rewarded");
        // Marking the ad as not loaded forces the unlock to take the load path.
        ad.setLoaded(false);
        binding.tvAdUnlock.performClick();
        assertEquals(View.VISIBLE, binding.loadingIV.getVisibility());
        assertEquals(View.GONE, binding.tvAdUnlock.getVisibility());
        // Once queued work runs, the ad load completes, the loading icon hides and the unlock
        // button returns.
        idle();
        assertEquals(View.GONE, binding.loadingIV.getVisibility());
        assertEquals(View.VISIBLE, binding.tvAdUnlock.getVisibility());

        // A tap on the preview shows the ad; its reward saves the theme and switches to APPLY.
        binding.themePreviewLayout.performClick();
        // The preview tap shows the ad exactly once. Its reward saves the theme, registers it with
        // ThemeManager, swaps the unlock for APPLY and logs a success event with url "own_pic".
        assertEquals(1, ad.getShows());
        assertTrue(viewModel.customTheme.isSaved);
        ThemeManager themes = ThemeManager.getInstance();
        assertNotNull(themes.findCustomTheme(viewModel.theme.packageName));
        assertEquals(View.VISIBLE, binding.tvDiyThemeSaveApply.getVisibility());
        assertEquals(View.GONE, binding.bgAdView.getVisibility());
        assertTrue(Analytics.events.stream().anyMatch(e -> e.action.equals("success")
                && e.page.equals("theme_customized_save") && "own_pic".equals(e.params.get("url"))));

        // Keyboard not set up: apply opens the setup screen and does not finish the save.
        binding.tvDiyThemeSaveApply.performClick();
        Intent setup = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupKeyboardActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("diy", setup.getBundleExtra("extra_bundle").getString("source"));
        // Apply leaves saveFinished false while the keyboard still needs setting up.
        assertFalse(viewModel.saveFinished.getValue());
    }

    @Test
    public void rewardSetsKeySoundAndApplyAddsThemeWhenSetUp() {
        // Sound 2 must enable key sounds with the standard keypress at half volume. Sound 0 must
        // disable them and leave no effect.
        for (int sound : new int[]{2, 0}) {
            CustomTheme theme = new CustomTheme();
            theme.sound = sound;
            ActivityController<DiyThemeSaveActivity> controller = open(theme, true);
            DiyThemeSaveActivity activity = controller.get();
            activity.getBinding().bgAdView.performClick();
            SoundEffects.Effect effect = SoundEffects.getInstance().current;
            // The default passed to getBoolean is the opposite of the expected value, so a missing
            // preference fails the check instead of passing by default.
            boolean enabled = app.getSharedPreferences(SettingService.PREFS, 0)
                    .getBoolean(SettingService.KEY_SOUND_ENABLED, sound == 0);
            assertEquals(sound != 0, enabled);
            if (sound == 2) {
                assertEquals(AudioManager.FX_KEYPRESS_STANDARD, effect.fx);
                assertEquals(0.5f, effect.volume, 0.001f);
            } else {
                assertNull(effect);
            }
            activity.getBinding().tvDiyThemeSaveApply.performClick();
            // With the keyboard set up, apply starts no activity, finishes the save and makes the
            // saved theme current.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.getViewModel().saveFinished.getValue());
            assertEquals(activity.getViewModel().theme.packageName,
                    ThemeManager.getInstance().getCurrentTheme(app).packageName);
            // Each controller is destroyed before the next iteration opens a new screen.
            controller.destroy();
        }
    }

    @Test
    public void closeBackAndErrors() {
        // Close and back delete the unsaved background.
        for (int back = 0; back < 2; back++) {
            ActivityController<DiyThemeSaveActivity> controller = open(null, false);
            File background = new File(controller.get().getViewModel().customTheme.background);
            if (back == 1) {
                controller.get().onBackPressed();
            } else {
                controller.get().getBinding().ivDiyThemeSaveClose.performClick();
            }
            // The unsaved background file is deleted on both paths, close and back, and the screen
            // finishes.
            assertFalse(background.exists());
            assertTrue(controller.get().isFinishing());
            controller.destroy();
        }

        // A saved theme keeps its background; outside PURCHASE, taps show no ad.
        DiyThemeSaveActivity activity = open(null, false).get();
        File background = new File(activity.getViewModel().customTheme.background);
        // The first unlock only starts a load. After loadAd and idle() the ad is ready, the
        // preview tap shows it and saves the theme, and the second unlock, made after the save,
        // shows nothing more, so the count stays 1.
        activity.getBinding().tvAdUnlock.performClick();
        AdManager.INSTANCE.loadAd(activity, "general_rewarded", null);
        idle();
        activity.getBinding().themePreviewLayout.performClick();
        activity.getBinding().tvAdUnlock.performClick();
        assertEquals(1, AdManager.INSTANCE.getAd("general_rewarded").getShows());
        activity.getBinding().ivDiyThemeSaveClose.performClick();
        // Once the theme is saved, closing keeps its background file.
        assertTrue(background.exists());

        // A missing background is a data error: a toast.
        CustomTheme theme = new CustomTheme();
        // Points the theme at a background file that does not exist, which is treated as a data
        // error.
        theme.background = new File(app.getFilesDir(), "missing.png").getPath();
        open(theme, false);
        // The data error is shown as the network error toast.
        assertEquals(app.getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast());
    }
}
