/*
 * Switches the download dialog to its finished look once the observed result is true: the loading
 * and percent views are hidden, and the done icon and the action text appear.
 */
package common;

import androidx.lifecycle.Observer;
import app.download.DownloadProgressDialog;
import databinding.DownloadProgressDialogFragmentBinding;
import static utils.ViewUtils.gone;
import static utils.ViewUtils.visible;

/** Download dialog: the pack is installed, the progress gives way to "apply". */
public final class ResultObserver implements Observer<Boolean> {
    private final DownloadProgressDialog dialog;

    public ResultObserver(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Boolean installed) {
        // False and null both leave the dialog as it is, and nothing here shows the progress views
        // again.
        if (Boolean.TRUE.equals(installed)) {
            DownloadProgressDialogFragmentBinding binding = (DownloadProgressDialogFragmentBinding) dialog.binding;
            gone(binding.loadingBar);
            gone(binding.pbDownloadPercent);
            gone(binding.tvDownloadPercent);
            visible(binding.ivDownloadComplete);
            visible(binding.tvAction);
        }
    }
}
