package com.chartboost.sdk.impl;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.home.KeyboardHomeFragment;

/** Titles the home's tabs with their categories' names. */
public final class v3_2 implements TabLayoutMediator.TabConfigurationStrategy {
    public final KeyboardHomeFragment fragment;

    public v3_2(KeyboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(fragment.homePagerAdapter.categories.get(position).name);
    }
}
