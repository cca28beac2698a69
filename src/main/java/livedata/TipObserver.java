/*
 * Shows a short download-failed toast on the detail activity each time the observed flag is true.
 * False and null show nothing.
 */
package livedata;

import android.widget.Toast;
import androidx.lifecycle.Observer;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;
import com.ikeyboard.theme.pink.cute.peach.R;

/** Detail page: the tip after a failed download. */
public final class TipObserver implements Observer<Boolean> {
    private final ThemeDetailActivity activity;

    public TipObserver(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean show) {
        // Boolean.TRUE.equals avoids unboxing, so a null value is ignored instead of throwing.
        if (Boolean.TRUE.equals(show)) {
            Toast.makeText(activity, R.string.theme_download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
