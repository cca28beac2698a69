package livedata;

import androidx.lifecycle.Observer;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;
import binding.ThemeDetailBinding;

/** Detail page: the download percentage, shared with the download dialog. */
public final class ProgressObserver implements Observer<Integer> {
    private final ThemeDetailActivity activity;

    public ProgressObserver(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Integer progress) {
        // A broadcast without a progress gives -1: nothing to show.
        if (progress == null || progress < 0) {
            return;
        }
        ThemeDetailBinding binding = activity.getBinding();
        binding.pbDownloadPercent.setProgress(progress);
        // Example: 42 sets the bar to 42 and the text to "42%".
        binding.tvDownloadPercent.setText(progress + "%");
        // Copied to the list view model so the download dialog shows the same percentage.
        activity.getThemeListViewModel().downloadProgress.setValue(progress);
    }
}
