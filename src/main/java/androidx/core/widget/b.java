package androidx.core.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.bralerix.ui.tryout.TryoutKeyboardActivity;

import databinding.TryoutKeyboardBinding;

/** The app's runnable (not androidx): focuses the tryout's try box and shows the soft keyboard. */
public final class b implements Runnable {
    public final TryoutKeyboardActivity target;

    public b(TryoutKeyboardActivity target, int type) {
        this.target = target;
    }

    @Override
    public void run() {
        AppCompatEditText editText = ((TryoutKeyboardBinding) target.getBinding()).etKeyboardTry;
        editText.requestFocus();
        ((InputMethodManager) target.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }
}
