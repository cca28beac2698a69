package tabstyle;

import com.google.android.material.tabs.TabLayout;

import kotlin.Pair;

/**
 * Gives the tab titles their colours: the first for the selected tab, the second for the others.
 * The tab layout swaps them on each selection, so the callbacks have nothing left to do.
 */
public final class TabColorListener implements TabLayout.OnTabSelectedListener {
    public TabColorListener(TabLayout tabLayout, Pair<Integer, Integer> colors) {
        // setTabTextColors takes the normal colour first and the selected one second, hence the
        // swapped order.
        tabLayout.setTabTextColors(colors.getSecond(), colors.getFirst());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
