/*
 * Shows a short network-error toast on the detail activity each time the observed flag is true.
 * False and null show nothing.
 */
package livedata;

import android.widget.Toast;
import androidx.lifecycle.Observer;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;
import com.ikeyboard.theme.pink.cute.peach.R;

/** Detail page: the theme could not be loaded. */
public final class ErrorObserver implements Observer<Boolean> {
    private final ThemeDetailActivity activity;

    public ErrorObserver(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean error) {
        // Boolean.TRUE.equals avoids unboxing, so a null value is ignored instead of throwing.
        if (Boolean.TRUE.equals(error)) {
            Toast.makeText(activity, R.string.connection_error_network, Toast.LENGTH_SHORT).show();
        }
    }
}
