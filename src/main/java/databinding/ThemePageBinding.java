/*
 * Keeps a theme card and its preview picture, given by the caller.
 */
package databinding;

import androidx.viewbinding.ViewBinding;

import com.bralerix.widget.RatioCardView;
import com.common.widgets.RatioImageView;

/** View binding of more_apps_item_no_title. */
public final class ThemePageBinding implements ViewBinding {
    public final RatioCardView root;
    /**
     * RatioImageView sets its height to two thirds of its width, so 300 wide gives 200 high.
     */
    public final RatioImageView previewImageView;

    public ThemePageBinding(RatioCardView root, RatioImageView previewImageView) {
        this.root = root;
        this.previewImageView = previewImageView;
    }

    @Override
    public RatioCardView getRoot() {
        return root;
    }
}
