package app.download;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import pack.PackThemeListener;
import pack.PackThemeManager;

/**
 * The download as the activity's screens share it: whether it runs, its percentage, and whether the
 * pack got installed (this model is the pack manager's listener while it lives).
 */
public final class ThemeListViewModel extends ViewModel implements PackThemeListener {
    public final MutableLiveData<Boolean> downloadState = new MutableLiveData<>();
    public final MutableLiveData<Integer> downloadProgress = new MutableLiveData<>();
    public final MutableLiveData<Boolean> downloadResult = new MutableLiveData<>();

    public ThemeListViewModel() {
        // Takes the pack manager's single listener slot; a model created later replaces this one.
        PackThemeManager.Holder.INSTANCE.listener = this;
    }

    @Override
    public void onInstalled(Object theme) {
        downloadResult.setValue(Boolean.TRUE);
    }

    @Override
    protected void onCleared() {
        // The slot is cleared only if it still holds this model, so clearing an older model
        // doesn't detach a newer one.
        if (PackThemeManager.Holder.INSTANCE.listener == this) {
            PackThemeManager.Holder.INSTANCE.listener = null;
        }
    }
}
