package app.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bralerix.data.model.dataset.Category;

import java.util.List;

import keyboard.KeyboardType;

/** The home's state: the categories' load state and, once loaded, the categories (the tabs). */
public final class KeyboardHomeViewModel extends ViewModel {
    public final MutableLiveData<KeyboardType> bannerItemAdEvent = new MutableLiveData<>();
    public final MutableLiveData<List<Category>> settingPageEvent = new MutableLiveData<>();
}
