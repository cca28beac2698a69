package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.View;

import analytics.Analytics;
import app.home.KeyboardHomeFragment;
import navigation.SettingsHelper;
import util.KeyboardUtils;

/** A click listener whose type picks the action on its target; 4: the home's app_more (settings). */
public final class h_2 implements View.OnClickListener {
    public final Object target;
    public final int type;

    public h_2(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 4:
                KeyboardHomeFragment fragment = (KeyboardHomeFragment) this.target;
                Context context = fragment.requireContext();
                SettingsHelper.open(fragment.requireActivity());
                Analytics.trackEvent(context, "keyboard_page", "setting_click", KeyboardUtils.createEventParams(context));
        }
    }
}
