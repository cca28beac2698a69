package app.home;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import permission.PermissionUtils;

/** On return from the keyboard setup, opens the tryout when the keyboard is now set up. */
public final class SetupResultCallback implements ActivityResultCallback<ActivityResult> {
    public final KeyboardHomeFragment fragment;

    public SetupResultCallback(KeyboardHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The result code is ignored and the real setup state is checked, since the user can leave
        // the setup screen either way.
        if (PermissionUtils.hasPermission(fragment.requireContext())) {
            fragment.openTryoutKeyboard();
        }
    }
}
