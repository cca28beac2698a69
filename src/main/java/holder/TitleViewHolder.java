/*
 * Shows a TitleItem's title in a row whose root view is itself the text. The nested factory
 * inflates title_item for a parent, and bind fills the row each time it is shown or reused.
 */
package holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.data.model.TitleItem;
import com.ikeyboard.theme.pink.cute.peach.R;
import utils.ViewUtils;


/** A title row (title_item, a TextView). */
public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public TitleViewHolder(View view) {
        super(view);
    }

    /**
     * Requires title_item's root to be a TextView, or the cast throws ClassCastException.
     */
    public void bind(TitleItem item) {
        ((TextView) itemView).setText(item.title);
    }

    public static final class TitleViewHolderFactory {
        public static TitleViewHolder create(ViewGroup parent) {
            return new TitleViewHolder(ViewUtils.inflate(parent, R.layout.title_item, parent, false));
        }
    }
}
