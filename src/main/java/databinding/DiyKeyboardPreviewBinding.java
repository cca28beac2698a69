package databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/** The binding of the diy_keyboard_preview layout (the DIY screen's keyboard preview). */
public final class DiyKeyboardPreviewBinding implements ViewBinding {
    private final RelativeLayout rootView;

    private DiyKeyboardPreviewBinding(RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DiyKeyboardPreviewBinding bind(View view) {
        return new DiyKeyboardPreviewBinding((RelativeLayout) view);
    }
}
