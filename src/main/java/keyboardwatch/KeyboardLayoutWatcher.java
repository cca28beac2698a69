package keyboardwatch;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the layouts of a root view: the soft keyboard counts as shown while the window's visible
 * height is more than a quarter of the screen below the screen height. Tells its listeners on each
 * change.
 */
public class KeyboardLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View rootView;
    public final int screenHeight;
    public final List<Callback> listeners = new ArrayList<>();
    /**
     * Starts false, so a keyboard already up at the first layout is reported as shown.
     */
    public boolean shown;

    public KeyboardLayoutWatcher(View rootView, int screenHeight) {
        this.rootView = rootView;
        this.screenHeight = screenHeight;
        // Registered in the constructor: layouts are watched from the start, even before any
        // listener is added.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        // Example: screen 2000 px, visible 1400 px: 600 > 500, so shown. screenHeight / 4 rounds
        // down.
        boolean keyboardShown = screenHeight - frame.height() > screenHeight / 4;
        // Only a change notifies; further layouts in the same state call nobody.
        if (keyboardShown != shown) {
            shown = keyboardShown;
            for (Callback callback : listeners) {
                if (shown) {
                    callback.onKeyboardShown();
                } else {
                    callback.onKeyboardHidden();
                }
            }
        }
    }

    public interface Callback {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
