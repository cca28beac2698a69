/*
 * Gives each tab the name of the category at the same position in the pager adapter's list, so
 * tabs and pages stay in the same order.
 */
package app.home;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/** Titles the home's tabs with their categories' names. */
public final class CategoryTabStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final KeyboardHomeFragment fragment;

    public CategoryTabStrategy(KeyboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // The position must lie within the categories list, so the adapter has to hold its
        // categories before tabs are configured.
        tab.setText(fragment.homePagerAdapter.categories.get(position).name);
    }
}
