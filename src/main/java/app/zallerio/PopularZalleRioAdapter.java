/*
 * Shows a cool-font row in which the view type is the layout resource id itself, so
 * onCreateViewHolder inflates it directly. Action entries get a background, a top icon, a
 * selection state and a word chosen by their icon. Every other entry shows its font preview text.
 * Both layouts are used as a single TextView.
 */
package app.zallerio;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.menu.model.Item;
import com.bralerix.zallerio.model.ZalleRioActionItem;
import com.bralerix.zallerio.model.ZalleRioItem;
import com.ikeyboard.theme.pink.cute.peach.R;

import java.util.List;

/** A row of the cool-font page: fonts show their preview, actions their icon and word. */
public class PopularZalleRioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Item> items;

    public PopularZalleRioAdapter(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Action items use the action layout; every other item uses the font layout.
        return items.get(position) instanceof ZalleRioActionItem ? R.layout.zallerio_action_item : R.layout.zallerio_item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast requires the root of both layouts to be a TextView.
        TextView view = (TextView) holder.itemView;
        Item item = items.get(position);
        if (item instanceof ZalleRioActionItem) {
            ZalleRioActionItem action = (ZalleRioActionItem) item;
            view.setBackgroundResource(action.background);
            view.setCompoundDrawablesWithIntrinsicBounds(0, action.icon, 0, 0);
            view.setSelected(action.selected);
            // The word follows the icon: the add icon shows the add word, the more icon shows the
            // more word, and any other icon shows the fonts word.
            view.setText(action.icon == R.drawable.ic_kb_menu_add ? R.string.zallerio_add
                    : action.icon == R.drawable.ic_kb_menu_more ? R.string.zallerio_more : R.string.zallerio_fonts);
        } else {
            // Any entry that is not an action is cast to ZalleRioItem; another Item type would
            // throw ClassCastException.
            view.setText(((ZalleRioItem) item).resource.mPreview);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
