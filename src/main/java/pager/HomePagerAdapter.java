/*
 * Backs a ViewPager2 with one fragment per category held in its own list. setCategories replaces
 * that list and refreshes the pager, and createFragment asks the factory for the page of the
 * category at that position.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bralerix.data.model.dataset.Category;

import java.util.ArrayList;
import java.util.List;

import app.home.ListPageFactory;

/** The home's pager: one page per category, made by the page factory. */
public final class HomePagerAdapter extends FragmentStateAdapter {
    public final ListPageFactory pageFactory;
    public final List<Category> categories = new ArrayList<>();

    public HomePagerAdapter(Fragment fragment, ListPageFactory pageFactory) {
        super(fragment);
        this.pageFactory = pageFactory;
    }

    public final void setCategories(List<Category> list) {
        // The given list is copied rather than kept, so later changes to the caller's list do not
        // reach the pager until the next call.
        categories.clear();
        categories.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        return pageFactory.create(categories.get(position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
