/*
 * Row holder that keeps the preview binding so the adapter can reach the row's views directly.
 */
package theme;

import androidx.recyclerview.widget.RecyclerView;

import databinding.PreviewBinding;

/** A keyboard preview row. */
public final class PreviewViewHolder extends RecyclerView.ViewHolder {
    public final PreviewBinding binding;

    public PreviewViewHolder(PreviewBinding binding) {
        // The binding's root becomes the row's item view.
        super(binding.getRoot());
        this.binding = binding;
    }
}
