/*
 * Copies every list the view model publishes into the theme adapter and redraws it.
 */
package callbacks;

import androidx.lifecycle.Observer;

import java.util.List;

import app.home.ThemeHomeFragment;

/** Shows the view model's list in the fragment's adapter. */
public final class ListObserver implements Observer<List> {
    public final ThemeHomeFragment fragment;

    public ListObserver(ThemeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List items) {
        // The adapter's own list is cleared and refilled rather than replaced, then the whole list
        // is refreshed. The raw List is copied without any type check.
        fragment.themeAdapter.items.clear();
        fragment.themeAdapter.items.addAll(items);
        fragment.themeAdapter.notifyDataSetChanged();
    }
}
