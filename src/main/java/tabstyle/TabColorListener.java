package tabstyle;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import kotlin.Pair;

/** Colours a tab's title with the first colour while it is selected, else with the second. */
public final class TabColorListener implements TabLayout.OnTabSelectedListener {
    public final TabLayout tabLayout;
    public final Pair<Integer, Integer> colors;

    public TabColorListener(TabLayout tabLayout, Pair<Integer, Integer> colors) {
        this.tabLayout = tabLayout;
        this.colors = colors;
        tabLayout.setTabTextColors(colors.getSecond(), colors.getFirst());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        color(tab, colors.getFirst());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        color(tab, colors.getSecond());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private static void color(TabLayout.Tab tab, int color) {
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            View child = tab.view.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }
}
