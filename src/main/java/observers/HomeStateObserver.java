package observers;

import androidx.lifecycle.Observer;

import com.bralerix.data.model.dataset.Category;

import java.util.List;

import app.home.KeyboardHomeFragment;

/** Observes the home's loaded categories and hands them to its pager, which makes the tabs. */
public final class HomeStateObserver implements Observer<List<Category>> {
    public final KeyboardHomeFragment fragment;

    public HomeStateObserver(KeyboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(List<Category> categories) {
        // Each list replaces all pages; an empty list leaves no tabs, and the list must not be
        // null.
        fragment.homePagerAdapter.setCategories(categories);
    }
}
