package theme;

import androidx.recyclerview.widget.RecyclerView;

import databinding.ThemePageBinding;
import kotlin.jvm.functions.Function1;

/** A theme card; callback gets the card's item on a click. */
public final class ThemePageViewHolder extends RecyclerView.ViewHolder {
    public final ThemePageBinding binding;
    /**
     * Raw Function1: the item it gets is not type-checked, so the receiving code must cast it.
     */
    public final Function1 callback;

    public ThemePageViewHolder(ThemePageBinding binding, Function1 callback) {
        super(binding.getRoot());
        this.binding = binding;
        this.callback = callback;
    }
}
