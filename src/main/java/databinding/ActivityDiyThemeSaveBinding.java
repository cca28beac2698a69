/*
 * Finds the views of the activity_diy_theme_save layout once, at inflation, and keeps them as
 * fields for the DIY save screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ikeyboard.theme.pink.cute.peach.R;

public final class ActivityDiyThemeSaveBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout adContainer;
    public final View bgAdView;
    public final FloatingActionButton fabKeyboardPreviewSwitch;
    public final AppCompatImageView ivDiyThemeSaveClose;
    public final ProgressBar loadingIV;
    /** The included diy_keyboard_preview layout. */
    public final ViewBinding themePreview;
    public final FrameLayout themePreviewLayout;
    public final AppCompatTextView tvAdUnlock;
    public final AppCompatTextView tvDiyThemeSaveApply;

    private ActivityDiyThemeSaveBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each field comes from findViewById on the root, which gives null for an id the layout
        // lacks.
        adContainer = rootView.findViewById(R.id.adContainer);
        bgAdView = rootView.findViewById(R.id.bgAdView);
        fabKeyboardPreviewSwitch = rootView.findViewById(R.id.fabKeyboardPreviewSwitch);
        ivDiyThemeSaveClose = rootView.findViewById(R.id.iv_diy_theme_save_close);
        loadingIV = rootView.findViewById(R.id.loadingIV);
        // The included preview gets no generated binding of its own: it is wrapped in a lambda
        // ViewBinding whose getRoot returns the found view, so callers reach that layout's
        // children through getRoot.
        View preview = rootView.findViewById(R.id.themePreview);
        themePreview = () -> preview;
        themePreviewLayout = rootView.findViewById(R.id.theme_preview_layout);
        tvAdUnlock = rootView.findViewById(R.id.tvAdUnlock);
        tvDiyThemeSaveApply = rootView.findViewById(R.id.tv_diy_theme_save_apply);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityDiyThemeSaveBinding inflate(LayoutInflater inflater) {
        // The layout is inflated without a parent and is not attached, so the caller must put
        // getRoot into the window; the cast needs the layout's root to be a LinearLayout.
        return new ActivityDiyThemeSaveBinding((LinearLayout) inflater.inflate(R.layout.activity_diy_theme_save, null, false));
    }
}
