package tryoutkeyboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bralerix.data.model.Item;

import java.util.ArrayList;

/** The tryout screen's state. */
public class TryoutViewModel extends ViewModel {
    /** The rows of the list (the time row). */
    public final MutableLiveData<ArrayList<Item>> titleList = new MutableLiveData<>();
    /** Whether the theme of a package that is not installed was found and applied. */
    public final MutableLiveData<Boolean> activated = new MutableLiveData<>();
    /** Whether the keyboard is set up, told when the setup screen returns. */
    public final MutableLiveData<Boolean> keyboardState = new MutableLiveData<>();
    /** The preview and the activation prompt show while the keyboard is not set up. */
    public final LiveData<Boolean> previewVisible = Transformations.map(keyboardState, ready -> !ready);
}
