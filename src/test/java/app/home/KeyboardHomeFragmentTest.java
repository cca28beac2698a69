/*
 * Robolectric tests of the keyboard home screen. Each test builds the activity fresh through
 * launch(), which keeps the activity, its fragment and the fragment's view binding for the
 * assertions. Loads run asynchronously, so tests act by clicks and then poll with
 * TestServer.idleUntil before checking tabs, pager pages, loading and error views, started intents
 * and the last analytics event. setUpKeyboard writes the secure settings that make the app's input
 * method enabled and default, and that state decides whether apply and preview clicks open the
 * setup screen or the tryout.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bralerix.request.RequestManager;
import com.bralerix.themecreator.DiyThemeSaveActivity;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;
import com.ikeyboard.theme.pink.cute.peach.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import analytics.Analytics;
import databinding.KeyboardHomeBinding;
import setup.SetupHelper;
import testutil.TestServer;
import themestore.ThemeStoreServer;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHomeFragmentTest {
    private KeyboardHomeActivity activity;
    private KeyboardHomeFragment fragment;
    private KeyboardHomeBinding binding;

    @Before
    public void setUp() {
        // Analytics.events is a static list shared across tests, so it is cleared to let
        // lastEvent() see only this test's events.
        Analytics.events.clear();
        // The server must run before launch(), because building the home screen already requests
        // the categories.
        TestServer.start();
    }

    private void launch() {
        // setup() drives the activity to resumed and visible, so the fragment's view and binding
        // exist when they are read on the next lines.
        activity = Robolectric.buildActivity(KeyboardHomeActivity.class).setup().get();
        fragment = activity.fragment;
        binding = (KeyboardHomeBinding) fragment.binding;
    }

    private static void setUpKeyboard(Context context) {
        // The same component string goes into both settings, so the keyboard counts as enabled and
        // also selected.
        String ime = context.getPackageName() + "/.Ime";
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, ime);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
    }

    /**
     * Returns the tab_name argument of the resumed ThemeHomeFragment whose request_api_key matches
     * key, or null when there is none. Since the pager resumes only its current page, a non-null
     * result also means that page is the one being shown.
     */
    private String page(String key) {
        for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof ThemeHomeFragment && page.isResumed() && key.equals(page.requireArguments().getString("request_api_key"))) {
                return page.requireArguments().getString("tab_name");
            }
        }
        return null;
    }

    private static Analytics.Record lastEvent() {
        // Throws IndexOutOfBoundsException when no event was recorded, so callers use it only
        // after an action that logs one.
        return Analytics.events.get(Analytics.events.size() - 1);
    }

    private void assertTryout(Intent intent) {
        assertEquals(TryoutKeyboardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(activity.getPackageName(), intent.getStringExtra("key_package_name"));
    }

    @Test
    public void homeShowsPreviewBackgroundAndCategoryTabs() {
        launch();
        assertEquals(activity.getPackageName(), binding.KeyboardContainer.packageName);
        assertTrue(binding.KeyboardContainer.running);
        // The server returns three categories. The wait also needs the "foryou" page to be
        // resumed, not just the tabs to be built.
        assertTrue(TestServer.idleUntil(() -> binding.tabLayout.getTabCount() == 3 && page("foryou") != null));
        assertEquals("For you", binding.tabLayout.getTabAt(0).getText());
        assertEquals("Dark", binding.tabLayout.getTabAt(2).getText());
        assertEquals("For you", page("foryou"));
        assertEquals(View.GONE, binding.categoryStatusView.loadingView.getVisibility());
        assertEquals(View.GONE, binding.categoryStatusView.errorView.getVisibility());
        // The background image arrives asynchronously, hence the separate wait.
        assertTrue(TestServer.idleUntil(() -> binding.bgIV.getDrawable() != null));

        // Selecting the third tab must move the pager to index 2 and resume the "dark" page.
        binding.tabLayout.getTabAt(2).select();
        assertTrue(TestServer.idleUntil(() -> "Dark".equals(page("dark"))));
        assertEquals(2, binding.viewPager2.getCurrentItem());

        // Collapsing the app bar without animation should give the tab strip a plain ColorDrawable
        // in the neon background colour.
        binding.appActionBar.setExpanded(false, false);
        assertTrue(TestServer.idleUntil(() -> binding.tabLayout.getBackground() instanceof ColorDrawable));
        assertEquals(activity.getColor(R.color.neon_bg_color), ((ColorDrawable) binding.tabLayout.getBackground()).getColor());

        // a recreated view leaves no observers behind and shows the tabs again
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // After detach the view is destroyed. No observers may remain on the categories LiveData,
        // so any observation must end with the view.
        assertFalse(fragment.getViewModel().categories.hasObservers());
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // attach inflates a new view with a new binding, so the field is read again before the tab
        // count is checked.
        binding = (KeyboardHomeBinding) fragment.binding;
        assertTrue(TestServer.idleUntil(() -> binding.tabLayout.getTabCount() == 3));
    }

    @Test
    public void stoppedServerShowsErrorAndRetryLoads() {
        // A server that is started and stopped at once yields a base URL where nothing answers, so
        // the category request fails.
        ThemeStoreServer stopped = ThemeStoreServer.start(0);
        stopped.stop();
        // The property is set before launch() because launching sends the first request.
        System.setProperty(RequestManager.BASE_URL_PROPERTY, stopped.baseUrl());
        launch();
        assertTrue(TestServer.idleUntil(() -> binding.categoryStatusView.errorView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, binding.categoryStatusView.loadingView.getVisibility());
        // A failed load builds no tabs.
        assertEquals(0, binding.tabLayout.getTabCount());

        // Restarting the test server before the retry lets the second request succeed.
        TestServer.start();
        binding.categoryStatusView.retryButton.performClick();
        // Right after the click, before any idling, loading is already shown and the error hidden.
        assertEquals(View.VISIBLE, binding.categoryStatusView.loadingView.getVisibility());
        assertEquals(View.GONE, binding.categoryStatusView.errorView.getVisibility());
        assertTrue(TestServer.idleUntil(() -> binding.tabLayout.getTabCount() == 3));
        assertEquals(View.GONE, binding.categoryStatusView.loadingView.getVisibility());
    }

    @Test
    public void applyOpensSetupUntilSetUpThenTryout() {
        launch();
        ShadowActivity shadow = shadowOf(activity);
        // The keyboard is not set up in a fresh test, so apply opens the setup screen with source
        // "keyboard" and logs apply_click with the package from createEventParams.
        binding.applyV.performClick();
        Intent setup = shadow.getNextStartedActivity();
        assertEquals(SetupKeyboardActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("keyboard", setup.getBundleExtra("extra_bundle").getString("source"));
        assertEquals("apply_click", lastEvent().action);
        assertEquals(activity.getPackageName(), lastEvent().params.get("pkg"));

        // back from setup without the keyboard set up: no tryout; once set up: the tryout
        shadow.receiveResult(setup, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        // The preview click also leads to setup while the keyboard is not set up; its intent is
        // kept so that a result can be delivered for it.
        binding.KeyboardContainer.performClick();
        setup = shadow.getNextStartedActivity();
        // The keyboard is set up before the OK result, so the result handler now finds it set up
        // and starts the tryout.
        setUpKeyboard(activity);
        shadow.receiveResult(setup, Activity.RESULT_OK, null);
        assertTryout(shadow.getNextStartedActivity());

        // With the keyboard set up, the preview click goes straight to the tryout and logs
        // preview_click.
        binding.KeyboardContainer.performClick();
        assertTryout(shadow.getNextStartedActivity());
        assertEquals("preview_click", lastEvent().action);
    }

    @Test
    public void setupScreenReturnsOkOnceKeyboardIsSetUp() {
        Intent intent = SetupKeyboardActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), SetupHelper.createSetupBundle());
        ActivityController<SetupKeyboardActivity> controller = Robolectric.buildActivity(SetupKeyboardActivity.class, intent).setup();
        SetupKeyboardActivity setup = controller.get();
        // The enable step sends the user to the system input method settings.
        setup.enableStep.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        // A regained window focus stands for the user returning from settings; without the
        // keyboard set up, the screen must stay open.
        controller.windowFocusChanged(true);
        assertFalse(setup.isFinishing());

        setUpKeyboard(setup);
        controller.windowFocusChanged(true);
        // Once set up, the next focus change finishes the screen with RESULT_OK and raises the
        // SetupHelper count to 1.
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals(1, SetupHelper.getCount(setup));
        assertEquals("keyboard", lastEvent().params.get("source"));
    }

    @Test
    public void moreOpensKeyboardSettingsAndDiyOpensDiyScreen() {
        launch();
        // The more button opens the system input method settings and logs setting_click. The DIY
        // button opens DiyThemeSaveActivity with no extras and logs diy_click.
        binding.appMore.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("setting_click", lastEvent().action);
        binding.diyFloatAction.performClick();
        Intent diy = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiyThemeSaveActivity.class.getName(), diy.getComponent().getClassName());
        assertNull(diy.getExtras());
        assertEquals("diy_click", lastEvent().action);
    }
}
