package action;

import android.view.View;

import com.bralerix.data.model.ThemePageItem;

import theme.ThemePageViewHolder;

/** A click on a theme card hands the card's item to its holder's callback. */
public final class ThemeItemClickListener implements View.OnClickListener {
    public final ThemePageViewHolder holder;
    public final ThemePageItem item;

    public ThemeItemClickListener(ThemePageViewHolder holder, ThemePageItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Reports the item this listener was made with, so a rebound holder needs a new listener.
        holder.callback.invoke(item);
    }
}
