/*
 * Shows each download percentage it observes in the download dialog, on both the percent bar and
 * the percent label.
 */
package common;

import androidx.lifecycle.Observer;
import app.download.DownloadProgressDialog;
import databinding.DownloadProgressDialogFragmentBinding;

/** Download dialog: the download percentage. */
public final class ProgressObserver implements Observer<Integer> {
    private final DownloadProgressDialog dialog;

    public ProgressObserver(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Integer progress) {
        // The dialog's binding is cast, so it must be a DownloadProgressDialogFragmentBinding; 42
        // sets the bar to 42 and the label to "42%".
        DownloadProgressDialogFragmentBinding binding = (DownloadProgressDialogFragmentBinding) dialog.binding;
        binding.pbDownloadPercent.setProgress(progress);
        binding.tvDownloadPercent.setText(progress + "%");
    }
}
