/*
 * Keeps the views of one keyboard preview item: the preview keyboard, its apply button and its
 * stripe frame, all given to the constructor.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bralerix.plugin.view.KeyboardPreviewView;
import com.bralerix.plugin.view.RippleTextView;

/** View binding of preview_keyboard_item. */
public final class PreviewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final KeyboardPreviewView keyboardContainer;
    public final RippleTextView applyView;
    public final FrameLayout stripeView;

    /**
     * The views are stored as passed; nothing here looks them up or checks them for null.
     */
    public PreviewBinding(ConstraintLayout root, KeyboardPreviewView keyboardContainer, RippleTextView applyView, FrameLayout stripeView) {
        this.root = root;
        this.keyboardContainer = keyboardContainer;
        this.applyView = applyView;
        this.stripeView = stripeView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
