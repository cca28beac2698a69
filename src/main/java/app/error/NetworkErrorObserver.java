/*
 * Single shared LiveData observer that shows a short network-error toast through the application
 * context whenever the observed value is `true`; `false` does nothing.
 */
package app.error;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.ikeyboard.theme.pink.cute.peach.R;
import com.bralerix.themecreator.DiyThemeSaveActivity;

import com.bralerix.plugin.manager.App;

public final class NetworkErrorObserver implements Observer {
    public static final NetworkErrorObserver INSTANCE = new NetworkErrorObserver();

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        final int i = DiyThemeSaveActivity.initState;
        final Boolean dataError = (Boolean) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dataError, "dataError");
        if (dataError) {
            Context context = App.getContext();
            Toast.makeText(context, R.string.connection_error_network, Toast.LENGTH_SHORT).show();
        }
    }
}
