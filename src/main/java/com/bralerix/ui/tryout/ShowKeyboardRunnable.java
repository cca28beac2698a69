/*
 * On run, focuses the tryout activity's etKeyboardTry box and asks InputMethodManager to show the
 * soft keyboard for it.
 */
package com.bralerix.ui.tryout;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/** Focuses the tryout's try box and shows the soft keyboard. */
public final class ShowKeyboardRunnable implements Runnable {
    public final TryoutKeyboardActivity target;

    public ShowKeyboardRunnable(TryoutKeyboardActivity target) {
        this.target = target;
    }

    @Override
    public void run() {
        AppCompatEditText editText = target.getBinding().etKeyboardTry;
        // Focus comes first because showSoftInput shows the keyboard only for the view that has
        // input focus.
        editText.requestFocus();
        ((InputMethodManager) target.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }
}
