package app.home;

import androidx.recyclerview.widget.RecyclerView;

/** Loads the next page once the list can't scroll further down. */
public final class ThemeScrollListener extends RecyclerView.OnScrollListener {
    private final ThemeHomeFragment fragment;

    public ThemeScrollListener(ThemeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Can't scroll down means the list is at the bottom or shorter than its view. This fires
        // on every scroll event, and loadData's guard drops repeats.
        if (!recyclerView.canScrollVertically(1)) {
            fragment.getViewModel().loadData();
        }
    }
}
