/*
 * Pairs a private preferences file named setup_preferences with a keyboard-enabled check that
 * defers to PermissionUtils. It also builds the rating dialog on an activity the caller passes in.
 */
package prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ikeyboard.theme.pink.cute.peach.R;

import permission.PermissionUtils;

/** The keyboard setup's preferences and the rate dialog. */
public final class SetupPreferences {
    public final Context context;
    public final SharedPreferences preferences;

    public SetupPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("setup_preferences", Context.MODE_PRIVATE);
    }

    public boolean isKeyboardEnabled() {
        // True only when this app's keyboard is both enabled and the selected input method.
        return PermissionUtils.hasPermission(context);
    }

    /** Asks for a rating: "rate" opens the app's store page (web link), "later" runs onLater. */
    public void showRateDialog(Activity activity, DialogInterface.OnClickListener onLater) {
        // The dialog uses the activity passed in rather than the stored context, because an
        // AlertDialog needs an activity window. The rate button builds the store link from that
        // activity's package name, and the dialog is shown at once.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tryout_rate_title)
                .setPositiveButton(R.string.tryout_rate_now, (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                + activity.getPackageName()))))
                .setNegativeButton(R.string.tryout_rate_later, onLater)
                .show();
    }
}
