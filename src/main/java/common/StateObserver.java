package common;

import androidx.lifecycle.Observer;
import app.download.DownloadProgressDialog;

/** Download dialog: a download that ends without an installed pack closes it. */
public final class StateObserver implements Observer<Boolean> {
    private final DownloadProgressDialog dialog;

    public StateObserver(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Boolean downloading) {
        // Closes only when downloading stopped without a true result, so an installed pack keeps
        // the dialog open for apply.
        if (!Boolean.TRUE.equals(downloading) && !Boolean.TRUE.equals(dialog.getViewModel().downloadResult.getValue())) {
            dialog.dismiss();
        }
    }
}
