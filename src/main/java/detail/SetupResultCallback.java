package detail;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;

/** Back from the keyboard setup (setup mode): the page leaves through the default tryout. */
public final class SetupResultCallback implements ActivityResultCallback<ActivityResult> {
    private final ThemeDetailActivity activity;

    public SetupResultCallback(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The result code and data are ignored; every return from setup goes to the default
        // tryout.
        activity.launchDefaultTryout();
    }
}
