package app.download;

import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;

/** The dialog's view-model factory: its activity's. */
public final class DownloadProgressDialog$d implements Function0<ViewModelProvider.Factory> {
    private final DownloadProgressDialog dialog;

    public DownloadProgressDialog$d(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return dialog.requireActivity().getDefaultViewModelProviderFactory();
    }
}
