package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bralerix.data.model.dataset.Category;

import java.util.List;

import keyboard.LoadState;

/** The home's state: the categories' load state and, once loaded, the categories (the tabs). */
public final class KeyboardHomeViewModel extends ViewModel {
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    /**
     * Null until the first successful load.
     */
    public final MutableLiveData<List<Category>> categories = new MutableLiveData<>();
}
