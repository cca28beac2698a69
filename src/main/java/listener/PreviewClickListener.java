package listener;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** A click on the keyboard preview calls the callback with false (not the apply button). */
public final class PreviewClickListener implements View.OnClickListener {
    public final Function1 callback;

    public PreviewClickListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Always FALSE, telling the callback the click came from the preview, not the apply
        // button.
        callback.invoke(Boolean.FALSE);
    }
}
