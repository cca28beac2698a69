package ui;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** A click on the preview's apply button calls the callback with true. */
public final class ApplyClickListener implements View.OnClickListener {
    public final Function1 callback;

    public ApplyClickListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is not passed on; the callback gets only true.
        callback.invoke(Boolean.TRUE);
    }
}
