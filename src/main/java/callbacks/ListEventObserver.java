package callbacks;

import androidx.lifecycle.Observer;

import app.home.ThemeHomeFragment;
import databinding.ThemeHomeBinding;

/** A failed load shows the error state (with retry) on statusPage. */
public final class ListEventObserver implements Observer<Boolean> {
    public final ThemeHomeFragment fragment;

    public ListEventObserver(ThemeHomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The Boolean is unboxed; loadFailed starts at false, so it isn't null.
     */
    @Override
    public void onChanged(Boolean failed) {
        ((ThemeHomeBinding) fragment.binding).statusPage.setErrorVisible(failed);
    }
}
