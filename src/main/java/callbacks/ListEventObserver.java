package callbacks;

import androidx.lifecycle.Observer;

import app.home.ThemeHomeFragment;
import databinding.ThemeHomeBinding;

/** Type 6: a failed load shows the error state (with retry) on statusPage. */
public final class ListEventObserver implements Observer<Boolean> {
    public final ThemeHomeFragment fragment;
    public final int type;

    public ListEventObserver(ThemeHomeFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onChanged(Boolean failed) {
        ((ThemeHomeBinding) fragment.binding).statusPage.setErrorVisible(failed);
    }
}
