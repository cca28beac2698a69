/*
 * Switches the tool bar and tab colours between the fragment's expanded look and its neon colour,
 * based on how far the app bar has scrolled.
 */
package app.home;

import android.graphics.drawable.ColorDrawable;

import com.google.android.material.appbar.AppBarLayout;

import databinding.KeyboardHomeBinding;

/** Colours the tool bar and the tabs: the expanded look, or the neon colour once fully collapsed. */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final KeyboardHomeFragment fragment;

    public AppBarOffsetListener(KeyboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        KeyboardHomeBinding binding = (KeyboardHomeBinding) fragment.binding;
        int range = appBarLayout.getTotalScrollRange();
        // The offset runs from 0 (expanded) down to -range. With range 300, only an offset of -300
        // counts as collapsed. A range of 0 never counts as collapsed.
        boolean collapsed = range > 0 && -verticalOffset >= range;
        binding.toolBar.setBackgroundColor(collapsed ? fragment.neonColor : fragment.expandedColor);
        binding.tabLayout.setBackground(collapsed ? new ColorDrawable(fragment.neonColor) : fragment.expandedBackground);
    }
}
