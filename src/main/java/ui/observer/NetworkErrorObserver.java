/*
 * Shows a short network-error toast each time the observed value is true; one shared instance
 * serves every registration. The value must be a non-null Boolean, since null fails the Kotlin
 * null check before the test.
 */
package ui.observer;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.ikeyboard.theme.pink.cute.peach.R;
import com.bralerix.sound.ui.SoundContentActivity;

import com.bralerix.plugin.manager.App;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkErrorObserver implements Observer {
    public static final NetworkErrorObserver instance = new NetworkErrorObserver();

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        int defaultValue = SoundContentActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullExpressionValue(bool, "dataError");
        if (bool.booleanValue()) {
            Toast.makeText(App.getContext(), R.string.connection_error_network, Toast.LENGTH_SHORT).show();
        }
    }
}
