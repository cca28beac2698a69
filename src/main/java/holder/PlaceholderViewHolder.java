/*
 * Holds an empty fallback row with nothing to bind, so a holder still exists for an item type the
 * adapter does not recognise. The nested factory inflates ad_placeholder_item for the given
 * parent.
 */
package holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.cute.peach.R;
import utils.ViewUtils;


/** The row of an item type the adapter doesn't know (ad_placeholder_item). */
public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View view) {
        super(view);
    }

    public static final class PlaceholderViewHolderFactory {
        public static PlaceholderViewHolder create(ViewGroup parent) {
            return new PlaceholderViewHolder(ViewUtils.inflate(parent, R.layout.ad_placeholder_item, parent, false));
        }
    }
}
