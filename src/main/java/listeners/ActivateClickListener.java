package listeners;

import android.content.Intent;
import android.view.View;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;

import util.KeyboardUtils;

/** The activation button: opens the keyboard setup screen, whose result comes back to the tryout. */
public final class ActivateClickListener implements View.OnClickListener {
    public final TryoutKeyboardActivity target;

    public ActivateClickListener(TryoutKeyboardActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Goes through the tryout's launcher, so the setup screen's result comes back to the
        // tryout, not here.
        KeyboardUtils.launch(target.activityLauncher, new Intent(target, SetupKeyboardActivity.class));
    }
}
