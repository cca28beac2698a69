/*
 * Wraps an inflated ad row and, on bind, asks the shared AdManager to show the ad's slot inside
 * the row's root view. The nested factory inflates that row for a parent.
 */
package holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.cute.peach.R;

import ad.Ad;
import ad.AdManager;
import utils.ViewUtils;

/** A native ad row (native_ad_item, a FrameLayout the ad service shows the ad in). */
public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public NativeAdViewHolder(View view) {
        super(view);
    }

    public void bind(Ad ad) {
        // Both casts are preconditions: the row's root must be a ViewGroup and its context an
        // Activity, or bind throws ClassCastException.
        AdManager.INSTANCE.showNativeAd((ViewGroup) itemView, ad.getSlot(), null, (Activity) itemView.getContext());
    }

    public static final class NativeAdViewHolderFactory {
        public static NativeAdViewHolder create(ViewGroup parent) {
            return new NativeAdViewHolder(ViewUtils.inflate(parent, R.layout.native_ad_item, parent, false));
        }
    }
}
