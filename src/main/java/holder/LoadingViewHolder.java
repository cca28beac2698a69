/*
 * Holds a static loading row with nothing to bind. It is created only through the nested factory,
 * which inflates loading_item for the given parent.
 */
package holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.cute.peach.R;
import utils.ViewUtils;


/** The loading row (loading_item). */
public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View view) {
        super(view);
    }

    public static final class LoadingViewHolderFactory {
        public static LoadingViewHolder create(ViewGroup parent) {
            return new LoadingViewHolder(ViewUtils.inflate(parent, R.layout.loading_item, parent, false));
        }
    }
}
