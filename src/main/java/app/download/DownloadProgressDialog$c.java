package app.download;

import androidx.lifecycle.ViewModelStore;
import kotlin.jvm.functions.Function0;

/** The dialog's view-model store: its activity's, so that it shares the page's ThemeListViewModel. */
public final class DownloadProgressDialog$c implements Function0<ViewModelStore> {
    private final DownloadProgressDialog dialog;

    public DownloadProgressDialog$c(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ViewModelStore invoke() {
        return dialog.requireActivity().getViewModelStore();
    }
}
