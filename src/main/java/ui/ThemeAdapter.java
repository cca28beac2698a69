/*
 * Feeds a RecyclerView with a mixed list of keyboard previews, section titles, loading rows,
 * native ads and theme thumbnails. getItemViewType maps each item's class to a layout resource id,
 * and onCreateViewHolder turns that id back into the matching holder, binding child views by id
 * and throwing if a required one is absent. onBindViewHolder fills a holder only when both the
 * holder and the item are of the expected kinds. Theme thumbnails load through Glide, and
 * ThemeItemClickCallback passes a tapped theme on to the itemClickListener field, which it reads
 * at the moment of the tap.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.common.widgets.RatioImageView;
import com.bralerix.data.model.Item;
import com.bralerix.data.model.LoadingItem;
import com.bralerix.data.model.NativeAdItem;
import com.bralerix.data.model.ThemePageItem;
import com.bralerix.data.model.TitleItem;
import com.bralerix.data.model.dataset.PageItem;
import com.bralerix.data.model.keyboard.PreviewItem;
import com.bralerix.plugin.keyboard.KeyboardView;
import com.bralerix.plugin.view.KeyboardPreviewView;
import com.bralerix.plugin.view.RippleTextView;
import com.bralerix.widget.RatioCardView;

import listener.PreviewClickListener;

import action.ThemeItemClickListener;


import java.util.ArrayList;

import holder.LoadingViewHolder;
import holder.NativeAdViewHolder;
import holder.PlaceholderViewHolder;
import holder.TitleViewHolder;

import kotlin.Unit;

import databinding.PreviewBinding;
import databinding.ThemePageBinding;

import theme.PreviewViewHolder;
import theme.ThemePageViewHolder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import utils.ViewUtils;

public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every adapter method reads items by position and casts to Item; an element that is not an
     * Item makes getItemViewType and onBindViewHolder throw ClassCastException.
     */
    public final ArrayList items = new ArrayList<>();

    /**
     * Receives the theme item a user taps; it may stay null, and taps are then ignored.
     */
    public Function1<? super ThemePageItem, Unit> itemClickListener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Item data = (Item) items.get(position);
        if (viewHolder instanceof PreviewViewHolder && data instanceof PreviewItem) {
            // Callback handed to both preview click listeners. It unboxes its Boolean argument,
            // ignores the value and returns Unit, so a null argument would throw
            // NullPointerException on unboxing.
            final class BooleanCallback extends Lambda implements Function1 {

                @Override
                public final Object invoke(Object p0) {
                    ((Boolean) p0).booleanValue();
                    return Unit.INSTANCE;
                }

                public BooleanCallback() {
                    super(1);
                }
            }
            PreviewViewHolder previewViewHolder = (PreviewViewHolder) viewHolder;

            BooleanCallback callback = new BooleanCallback();
            if (data instanceof PreviewItem) {
                PreviewBinding binding = previewViewHolder.binding;

                // Passes the item's package name to the preview view, wires both tap targets to
                // the same callback, and refreshes the preview last, after all of that is set.
                binding.keyboardContainer.set(((PreviewItem) data).getPackageName());

                binding.keyboardContainer.setOnClickListener(new PreviewClickListener(callback));

                binding.applyView.setOnClickListener(new ApplyClickListener(callback));

                previewViewHolder.binding.keyboardContainer.refresh();
                return;
            }
        } else if (viewHolder instanceof TitleViewHolder && data instanceof TitleItem) {
            ((TitleViewHolder) viewHolder).bind((TitleItem) data);
            return;
        } else if (viewHolder instanceof ThemePageViewHolder && data instanceof ThemePageItem) {
            ThemePageViewHolder themePageViewHolder = (ThemePageViewHolder) viewHolder;
            ThemePageItem themePageItem = (ThemePageItem) data;
            PageItem pageItem = themePageItem.getPageItem();
            String thumbUrlGif = pageItem.getThumbUrlGif();
            // falls back to the static thumbnail when there is no GIF
            String thumbUrl = thumbUrlGif == null || thumbUrlGif.length() == 0 ? pageItem.getThumbUrl()
                    : pageItem.getThumbUrlGif();
            ((RequestBuilder) Glide.with(themePageViewHolder.itemView.getContext()).load(thumbUrl)
                    .placeholder(com.ikeyboard.theme.pink.cute.peach.R.drawable.promotion_theme_placeholder))
                    .into(themePageViewHolder.binding.previewImageView);
            // A new listener wrapping this holder and item is set on every bind, replacing the one
            // from whatever item the recycled holder showed before.
            themePageViewHolder.binding.previewImageView
                    .setOnClickListener(new ThemeItemClickListener(themePageViewHolder, themePageItem));
            return;
        } else if (viewHolder instanceof NativeAdViewHolder && data instanceof NativeAdItem) {
            ((NativeAdViewHolder) viewHolder).bind(((NativeAdItem) data).getAd());
            return;
        }
        return;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        RecyclerView.ViewHolder viewHolder;
        switch (position) {
            case com.ikeyboard.theme.pink.cute.peach.R.layout.loading_item:
                viewHolder = LoadingViewHolder.LoadingViewHolderFactory.create(viewGroup);
                break;
            case com.ikeyboard.theme.pink.cute.peach.R.layout.more_apps_item_no_title: {
                // Theme holders get a callback that forwards to itemClickListener. The inflated
                // root must be a RatioCardView containing previewIV, or a NullPointerException
                // naming the missing id is thrown.
                ThemeItemClickCallback callback = new ThemeItemClickCallback();
                View view = ViewUtils.inflate(viewGroup, com.ikeyboard.theme.pink.cute.peach.R.layout.more_apps_item_no_title,
                        viewGroup, false);
                RatioImageView previewImageView = (RatioImageView) ViewBindings.findChildViewById(view,
                        com.ikeyboard.theme.pink.cute.peach.R.id.previewIV);
                if (previewImageView == null) {
                    String message = "Missing required view with ID: ".concat(view.getResources()
                            .getResourceName(com.ikeyboard.theme.pink.cute.peach.R.id.previewIV));
                    throw new NullPointerException(message);
                }
                RatioCardView root = (RatioCardView) view;
                ThemePageBinding binding = new ThemePageBinding(root, previewImageView);
                viewHolder = new ThemePageViewHolder(binding, callback);
                break;
            }
            case com.ikeyboard.theme.pink.cute.peach.R.layout.native_ad_item:
                viewHolder = NativeAdViewHolder.NativeAdViewHolderFactory.create(viewGroup);
                break;
            case com.ikeyboard.theme.pink.cute.peach.R.layout.preview_keyboard_item: {
                View view = ViewUtils.inflate(viewGroup, com.ikeyboard.theme.pink.cute.peach.R.layout.preview_keyboard_item,
                        viewGroup, false);
                // the id of the first view that could not be found
                int missingId = com.ikeyboard.theme.pink.cute.peach.R.id.KeyboardContainer;
                KeyboardPreviewView keyboardContainer = (KeyboardPreviewView) ViewBindings.findChildViewById(view,
                        com.ikeyboard.theme.pink.cute.peach.R.id.KeyboardContainer);
                // Views are looked up in a fixed order, and missingId ends up holding the first
                // absent one, which the message below names. keyPopupTV, keyboardBackgroundIV,
                // keyboardView, moreOptionIV and stickerIV only have to exist and are not kept in
                // the binding.
                if (keyboardContainer != null) {
                    missingId = com.ikeyboard.theme.pink.cute.peach.R.id.applyV;
                    RippleTextView applyView = (RippleTextView) ViewBindings.findChildViewById(view,
                            com.ikeyboard.theme.pink.cute.peach.R.id.applyV);
                    if (applyView != null) {
                        missingId = com.ikeyboard.theme.pink.cute.peach.R.id.keyPopupTV;
                        if ((TextView) ViewBindings.findChildViewById(view,
                                com.ikeyboard.theme.pink.cute.peach.R.id.keyPopupTV) != null) {
                            missingId = com.ikeyboard.theme.pink.cute.peach.R.id.keyboardBackgroundIV;
                            if ((ImageView) ViewBindings.findChildViewById(view,
                                    com.ikeyboard.theme.pink.cute.peach.R.id.keyboardBackgroundIV) != null) {
                                missingId = com.ikeyboard.theme.pink.cute.peach.R.id.keyboardView;
                                if ((KeyboardView) ViewBindings.findChildViewById(view,
                                        com.ikeyboard.theme.pink.cute.peach.R.id.keyboardView) != null) {
                                    missingId = com.ikeyboard.theme.pink.cute.peach.R.id.moreOptionIV;
                                    if ((ImageView) ViewBindings.findChildViewById(view,
                                            com.ikeyboard.theme.pink.cute.peach.R.id.moreOptionIV) != null) {
                                        ConstraintLayout layout = (ConstraintLayout) view;
                                        if ((ImageView) ViewBindings.findChildViewById(view,
                                                com.ikeyboard.theme.pink.cute.peach.R.id.stickerIV) != null) {
                                            FrameLayout stripeView = (FrameLayout) ViewBindings.findChildViewById(view,
                                                    com.ikeyboard.theme.pink.cute.peach.R.id.stripeView);
                                            if (stripeView != null) {
                                                PreviewBinding binding = new PreviewBinding(layout, keyboardContainer,
                                                        applyView, stripeView);
                                                viewHolder = new PreviewViewHolder(binding);
                                                // This break leaves the switch; every path through
                                                // this case that does not reach it ends at the throw
                                                // below.
                                                break;
                                            }
                                            missingId = com.ikeyboard.theme.pink.cute.peach.R.id.stripeView;
                                        } else {
                                            missingId = com.ikeyboard.theme.pink.cute.peach.R.id.stickerIV;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
                throw new NullPointerException(message);
            }
            case com.ikeyboard.theme.pink.cute.peach.R.layout.title_item:
                viewHolder = TitleViewHolder.TitleViewHolderFactory.create(viewGroup);
                break;
            default:
                viewHolder = PlaceholderViewHolder.PlaceholderViewHolderFactory.create(viewGroup);
                break;
        }
        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns a layout resource id that serves as the view type. Tests run in order: previews,
        // titles, loading rows, native ads, theme pages, and ad_placeholder_item for any other
        // Item.
        Item item = (Item) items.get(position);
        return item instanceof PreviewItem ? com.ikeyboard.theme.pink.cute.peach.R.layout.preview_keyboard_item : item instanceof TitleItem ? com.ikeyboard.theme.pink.cute.peach.R.layout.title_item : item instanceof LoadingItem ?
                com.ikeyboard.theme.pink.cute.peach.R.layout.loading_item
                : item instanceof NativeAdItem ? com.ikeyboard.theme.pink.cute.peach.R.layout.native_ad_item :
                item instanceof ThemePageItem ? com.ikeyboard.theme.pink.cute.peach.R.layout.more_apps_item_no_title : com.ikeyboard.theme.pink.cute.peach.R.layout.ad_placeholder_item;
    }


    /**
     * Passed to each ThemePageViewHolder. When invoked, it reads itemClickListener afresh, so a
     * listener set after the holders exist still receives taps, and a null listener makes the call
     * a no-op.
     */
    final class ThemeItemClickCallback extends Lambda implements Function1 {

        @Override
        public final Object invoke(Object themeItem) {
            // The argument must be a ThemePageItem or null; anything else throws
            // ClassCastException here.
            ThemePageItem item = (ThemePageItem) themeItem;
            Function1<? super ThemePageItem, Unit> listener = itemClickListener;
            if (listener != null) {
                listener.invoke(item);
            }
            return Unit.INSTANCE;
        }

        public ThemeItemClickCallback() {
            super(1);
        }
    }
}
