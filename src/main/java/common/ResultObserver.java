package common;

import androidx.lifecycle.Observer;
import app.download.DownloadProgressDialog;
import databinding.DownloadProgressDialogFragmentBinding;
import static com.google.gson.internal.f.I;
import static com.google.gson.internal.f.g0;

/** Download dialog (case 8, the only one): the pack is installed, the progress gives way to "apply". */
public final class ResultObserver implements Observer<Boolean> {
    private final DownloadProgressDialog dialog;

    public ResultObserver(DownloadProgressDialog dialog, int type) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Boolean installed) {
        if (Boolean.TRUE.equals(installed)) {
            DownloadProgressDialogFragmentBinding binding = (DownloadProgressDialogFragmentBinding) dialog.binding;
            I(binding.loadingBar);
            I(binding.pbDownloadPercent);
            I(binding.tvDownloadPercent);
            g0(binding.ivDownloadComplete);
            g0(binding.tvAction);
        }
    }
}
