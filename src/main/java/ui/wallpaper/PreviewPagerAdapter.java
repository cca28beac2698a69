/*
 * Supplies 300 preview pages to a ViewPager, each inflated from the detail_item layout with a tag
 * label, tag background and screenshot chosen from the page position. instantiateItem builds a
 * page, adds it to the container and returns the page view itself as its key, which
 * isViewFromObject compares by identity and destroyItem removes.
 */
package ui.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.PagerAdapter;

import com.ikeyboard.theme.pink.cute.peach.R;

import preview.PageTypes;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewPagerAdapter extends PagerAdapter {
    @Override // androidx.viewpager.widget.PagerAdapter
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_item, viewGroup, false);
        // missingId always names the view being looked up, so the exception reports the first one
        // absent from the inflated layout.
        int missingId = R.id.previewIV;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.previewIV);
        if (imageView != null) {
            missingId = R.id.titleTV;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.titleTV);
            if (textView != null) {
                LinearLayout linearLayout = (LinearLayout) inflate;
                int previewRes = R.drawable.keyboard_preview_screenshot;
                // WhatsApp is checked before Telegram, so a position both helpers accept gets the
                // WhatsApp tag; positions neither accepts keep the all tag and the default
                // screenshot.
                if (PageTypes.isWhatsappPage(position)) {
                    textView.setText(R.string.whatsapp);
                    textView.setBackgroundResource(R.drawable.bg_keyboard_more_tag_wa);
                    previewRes = R.drawable.keyboard_preview_screenshot_wa;
                } else if (PageTypes.isTelegramPage(position)) {
                    textView.setText(R.string.telegram);
                    textView.setBackgroundResource(R.drawable.bg_keyboard_more_tag_tg);
                    previewRes = R.drawable.keyboard_preview_screenshot_tg;
                } else {
                    textView.setText(R.string.all);
                    textView.setBackgroundResource(R.drawable.bg_keyboard_more_tag_all);
                }
                imageView.setImageResource(previewRes);
                // -1 is MATCH_PARENT, so each page fills the container in both directions.
                viewGroup.addView(linearLayout, new ViewGroup.LayoutParams(-1, -1));
                Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.root");
                // The root view is returned as the page key the pager later passes back to
                // isViewFromObject and destroyItem.
                return linearLayout;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(obj, "obj");
        // Identity comparison works because instantiateItem returns the page view as its own key.
        return view == obj;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(obj, "object");
        // The key is cast back to the view added in instantiateItem and removed, so the container
        // does not keep pages the pager has dropped.
        viewGroup.removeView((View) obj);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        // The count is fixed at 300 whatever the content, so positions 0 to 299 are each built by
        // instantiateItem.
        return 300;
    }
}
