package callbacks;

import androidx.lifecycle.Observer;

import app.home.ThemeHomeFragment;
import databinding.ThemeHomeBinding;

/** The loading state shows on statusPage while the list is still empty. */
public final class ListStateObserver implements Observer<Boolean> {
    public final ThemeHomeFragment fragment;

    public ListStateObserver(ThemeHomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shown only while the list is empty; later pages rely on the list's own loading row.
     */
    @Override
    public void onChanged(Boolean loading) {
        ((ThemeHomeBinding) fragment.binding).statusPage.setLoadingVisible(loading && fragment.themeAdapter.items.isEmpty());
    }
}
