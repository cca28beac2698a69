/*
 * Holds direct references to the views of the theme detail layout. root is what getRoot returns.
 * The constructor's parameter order differs from the order the fields are declared in, so callers
 * must match the parameter list exactly.
 */
package binding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of theme_detail_activity. */
public final class ThemeDetailBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout adContainer;
    public final AppCompatImageView closeIV, iconIV, ivDownloadComplete, promotionIV, tvDownload;
    public final AppCompatTextView descTV, nameTV, tvAction, tvDownloadPercent;
    public final ProgressBar loadingBar, pbDownloadPercent;

    /**
     * Parameter order: root, adContainer, then the rest sorted by name. tvDownload is declared as
     * an AppCompatImageView.
     */
    public ThemeDetailBinding(ConstraintLayout root, FrameLayout adContainer, AppCompatImageView closeIV,
            AppCompatTextView descTV, AppCompatImageView iconIV, AppCompatImageView ivDownloadComplete,
            ProgressBar loadingBar, AppCompatTextView nameTV, ProgressBar pbDownloadPercent,
            AppCompatImageView promotionIV, AppCompatTextView tvAction, AppCompatImageView tvDownload,
            AppCompatTextView tvDownloadPercent) {
        this.root = root;
        this.adContainer = adContainer;
        this.closeIV = closeIV;
        this.descTV = descTV;
        this.iconIV = iconIV;
        this.ivDownloadComplete = ivDownloadComplete;
        this.loadingBar = loadingBar;
        this.nameTV = nameTV;
        this.pbDownloadPercent = pbDownloadPercent;
        this.promotionIV = promotionIV;
        this.tvAction = tvAction;
        this.tvDownload = tvDownload;
        this.tvDownloadPercent = tvDownloadPercent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
