/*
 * Shows a short toast with the given string resource through the application context.
 */
package util;

import android.widget.Toast;

import com.bralerix.plugin.manager.App;

public final class ToastUtils {
    public static void showToast(int resId) {
        Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
