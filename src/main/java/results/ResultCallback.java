package results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bralerix.ui.tryout.TryoutKeyboardActivity;

import permission.PermissionUtils;

/** Back from the keyboard setup screen: tells the screen whether the keyboard is set up now. */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final TryoutKeyboardActivity target;

    public ResultCallback(TryoutKeyboardActivity target) {
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The result code is not read: the state comes from PermissionUtils afresh, so backing out
        // of setup still reports it.
        target.getViewModel().keyboardState.setValue(PermissionUtils.hasPermission(target));
    }
}
