package app.home;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ikeyboard.theme.pink.cute.peach.R;

/** Theme cards take one of the two columns; title, loading and ad rows take the full row. */
public final class ThemeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final ThemeHomeFragment fragment;

    public ThemeSpanSizeLookup(ThemeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // Layout ids serve as view types. The sizes 1 and 2 assume a grid of two spans.
        return fragment.themeAdapter.getItemViewType(position) == R.layout.more_apps_item_no_title ? 1 : 2;
    }
}
