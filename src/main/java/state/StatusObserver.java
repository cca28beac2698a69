package state;

import androidx.lifecycle.Observer;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;
import app.download.DetailState;
import app.download.DownloadProgressDialog;
import binding.ThemeDetailBinding;
import utils.ViewUtils;

/**
 * Detail page: while the download runs the buttons give way to its progress,
 * the state is DOWNLOADING and the download dialog shows; afterwards the progress hides. The shared
 * ThemeListViewModel follows.
 */
public final class StatusObserver implements Observer<Boolean> {
    private final ThemeDetailActivity activity;

    public StatusObserver(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean downloading) {
        // The shared view model hears every value, true or false, before anything else, so it
        // follows even when the progress only hides.
        activity.getThemeListViewModel().downloadState.setValue(downloading);
        // Null counts as not downloading.
        if (!Boolean.TRUE.equals(downloading)) {
            activity.hideDownloadProgress();
            return;
        }
        ThemeDetailBinding binding = activity.getBinding();
        ViewUtils.gone(binding.tvAction);
        ViewUtils.gone(binding.tvDownload);
        ViewUtils.visible(binding.pbDownloadPercent);
        ViewUtils.visible(binding.tvDownloadPercent);
        // DOWNLOADING makes the detail state observer hide both buttons as well.
        activity.getDetailViewModel().detailStateLiveData.setValue(DetailState.DOWNLOADING);
        // The tag check keeps a repeated true from opening a second dialog.
        if (activity.getSupportFragmentManager().findFragmentByTag("download") == null) {
            new DownloadProgressDialog().show(activity.getSupportFragmentManager(), "download");
        }
    }
}
