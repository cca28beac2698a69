package observers;

import androidx.lifecycle.Observer;

import com.bralerix.data.model.dataset.Category;

import java.util.List;

import app.home.KeyboardHomeFragment;

/** Observes the home's loaded categories (type 4) and hands them to its pager, which makes the tabs. */
public final class HomeStateObserver implements Observer {
    public final Object target;
    public final int type;

    public HomeStateObserver(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 4:
                KeyboardHomeFragment fragment = (KeyboardHomeFragment) this.target;
                fragment.homePagerAdapter.setCategories((List<Category>) obj);
        }
    }
}
