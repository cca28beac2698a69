/*
 * Maps each DetailState to which action views of the theme detail screen are visible, using the
 * activity's binding fetched on every change.
 */
package state;

import android.view.View;
import androidx.lifecycle.Observer;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;
import app.download.DetailState;
import binding.ThemeDetailBinding;

/** Detail page: "use" for INIT/INSTALLED, download for DOWNLOADABLE/DOWNLOAD_FAIL. */
public final class DetailStateObserver implements Observer<DetailState> {
    private final ThemeDetailActivity activity;

    public DetailStateObserver(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(DetailState state) {
        ThemeDetailBinding binding = activity.getBinding();
        // Any state outside these four, DOWNLOADING for one, hides both buttons.
        boolean use = state == DetailState.INIT || state == DetailState.INSTALLED;
        boolean download = state == DetailState.DOWNLOADABLE || state == DetailState.DOWNLOAD_FAIL;
        binding.tvAction.setVisibility(use ? View.VISIBLE : View.GONE);
        binding.tvDownload.setVisibility(download ? View.VISIBLE : View.GONE);
        // The completed mark shows only for INSTALLED, so INIT shows the use button without it.
        binding.ivDownloadComplete.setVisibility(state == DetailState.INSTALLED ? View.VISIBLE : View.GONE);
    }
}
