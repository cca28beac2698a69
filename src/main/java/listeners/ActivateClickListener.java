package listeners;

import android.content.Intent;
import android.view.View;

import com.android.inputmethod.latin.setup.SetupKeyboardActivity;
import com.bralerix.ui.tryout.TryoutKeyboardActivity;

import setup.SetupHelper;
import util.KeyboardUtils;

/** The activation button: opens the keyboard setup screen, whose result comes back to the tryout. */
public final class ActivateClickListener implements View.OnClickListener {
    public final TryoutKeyboardActivity target;
    public final int type;

    public ActivateClickListener(TryoutKeyboardActivity target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(target, SetupKeyboardActivity.class);
        intent.putExtra("extra_bundle", SetupHelper.createSetupBundle());
        KeyboardUtils.launch(target.activityLauncher, intent);
    }
}
