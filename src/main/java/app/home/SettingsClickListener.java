/*
 * Handles the home's settings button: it opens the keyboard settings from the fragment's activity,
 * then logs a setting_click event.
 */
package app.home;

import android.content.Context;
import android.view.View;

import analytics.Analytics;
import navigation.SettingsHelper;
import util.KeyboardUtils;

/** The home's app_more opens the keyboard settings. */
public final class SettingsClickListener implements View.OnClickListener {
    public final KeyboardHomeFragment fragment;

    public SettingsClickListener(KeyboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // requireContext throws IllegalStateException if the fragment is not attached, so nothing
        // opens or gets logged in that case.
        Context context = fragment.requireContext();
        SettingsHelper.open(fragment.requireActivity());
        // The event is logged after the settings are opened.
        Analytics.trackEvent(context, "keyboard_page", "setting_click", KeyboardUtils.createEventParams(context));
    }
}
