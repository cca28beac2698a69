/*
 * Handles the popular-fonts request that `ZalleRioPanel` sends. On error it shows a network toast.
 * On success it removes fonts whose preview matches one the user already owns, appends the rest to
 * the panel's popular adapter list up to a cap, adds a "more" tile if the cap is reached, and
 * refreshes the adapter.
 */
package app.zallerio;

import android.text.TextUtils;

import com.bralerix.request.ApiResponse;
import com.ikeyboard.theme.pink.cute.peach.R;
import com.bralerix.zallerio.model.ZalleRioActionItem;
import com.bralerix.zallerio.model.ZalleRioEntity;
import com.bralerix.zallerio.model.ZalleRioItem;
import com.bralerix.zallerio.model.ZalleRioResouce;
import com.bralerix.menu.model.Item;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;

import java.util.List;
import java.util.ListIterator;

import common.CoolFontManager;


import util.ToastUtils;

public final class ZalleRioLoadCallback extends RequestManager.RequestCallback {
    public final ZalleRioPanel panel;

    public ZalleRioLoadCallback(ZalleRioPanel zalleRioPanel) {
        this.panel = zalleRioPanel;
    }

    @Override
    public final void onError() {
        ToastUtils.showToast(R.string.connection_error_network);
    }

    @Override
    public final void onSuccess(ApiResponse response, Object obj) {
        // Assumes `obj` is a `ResultData`; anything else throws `ClassCastException`.
        ZalleRioEntity zalleRioEntity = (ZalleRioEntity) ((ResultData) obj).data;
        if (zalleRioEntity == null) {
            return;
        }
        List<ZalleRioResouce> popularList = zalleRioEntity.getList();
        PopularZalleRioAdapter adapter = panel.popularAdapter;
        // Nothing happens if the panel's adapter has not been created yet.
        if (adapter == null) {
            return;
        }
        if (popularList == null || popularList.isEmpty()) {
            return;
        }
        List<Item> itemsList = adapter.items;
        List<ZalleRioResouce> data = CoolFontManager.getInstance().getMyCoolFonts();
        // Drop popular fonts whose preview matches one the user already has
        ListIterator<ZalleRioResouce> iterator = popularList.listIterator();
        while (iterator.hasNext()) {
            ZalleRioResouce resource = iterator.next();
            // A resource with an empty preview is never treated as a duplicate and is always kept.
            if (!TextUtils.isEmpty(resource.mPreview)) {
                for (ZalleRioResouce res : data) {
                    if (resource.mPreview.equals(res.mPreview)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        // Items are appended to what the list already holds, with no clearing first. For example,
        // one existing tile plus 15 new fonts adds 10 to reach size 11, and the "more" tile then
        // makes 12. With 3 fonts the size ends at 4 and no tile is added.
        for (ZalleRioResouce item : popularList) {
            if (itemsList.size() >= 11) {
                break;
            }
            itemsList.add(new ZalleRioItem(item));
        }
        if (itemsList.size() >= 11) {
            itemsList.add(new ZalleRioActionItem(R.drawable.img_menu_zallerio_action_bg, false, R.drawable.ic_kb_menu_more, "popular"));
        }
        // Rebinds the whole list, because items were both removed and appended.
        panel.popularAdapter.notifyDataSetChanged();
    }
}
