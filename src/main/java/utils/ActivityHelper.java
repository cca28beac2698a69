package utils;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatEditText;

import app.home.KeyboardHomeActivity;
import permission.PermissionUtils;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Leaving the setup's last screen: when nothing of the app lies below it, home opens. */
    public static void finishSetup(Activity activity) {
        // When other activities lie below in the task, nothing is started and they show again on
        // return.
        if (activity.isTaskRoot()) {
            activity.startActivity(new Intent(activity, KeyboardHomeActivity.class));
        }
    }

    /** This app's keyboard types into the edit text once it is set up (enabled and selected). */
    public static boolean isKeyboardActive(Activity activity, AppCompatEditText editText) {
        return PermissionUtils.hasPermission(activity);
    }
}
