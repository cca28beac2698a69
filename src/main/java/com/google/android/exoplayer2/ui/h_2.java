package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.View;

import analytics.Analytics;
import app.home.KeyboardHomeFragment;
import navigation.SettingsHelper;
import util.KeyboardUtils;

/** The app's click listener (case 4, the only one): the home's app_more opens the keyboard settings. */
public final class h_2 implements View.OnClickListener {
    public final KeyboardHomeFragment fragment;

    public h_2(KeyboardHomeFragment fragment, int type) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.requireContext();
        SettingsHelper.open(fragment.requireActivity());
        Analytics.trackEvent(context, "keyboard_page", "setting_click", KeyboardUtils.createEventParams(context));
    }
}
