package listener;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** A click listener that hands the clicked view to a function. */
public final class ClickListener implements View.OnClickListener {
    public final Function1<? super View, ?> action;

    public ClickListener(Function1<? super View, ?> action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // The function's result is ignored; action must not be null.
        action.invoke(view);
    }
}
