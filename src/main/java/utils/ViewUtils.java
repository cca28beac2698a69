package utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflating a layout, hiding and showing views. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Inflates the layout with the parent's context. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // With attach false, the root only supplies layout params and the view comes back
        // unattached. With attach true, the root itself is returned.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Hides the view so that it takes up no space. */
    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    /** Shows the view. */
    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
