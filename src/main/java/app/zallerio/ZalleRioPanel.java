/*
 * Builds a keyboard menu page with two horizontal font lists. The popular list starts with a
 * single action tile and is filled later by `ZalleRioLoadCallback` once the network request
 * returns. The my-fonts list is built at once: an add tile, an optional resource, owned fonts up
 * to a cap and a "more" tile. `popularAdapter` is assigned before the request is queued, because
 * the callback reads it.
 */
package app.zallerio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.cute.peach.R;
import com.bralerix.zallerio.model.ZalleRioActionItem;
import com.bralerix.zallerio.model.ZalleRioItem;
import com.bralerix.zallerio.model.ZalleRioResouce;
import com.bralerix.menu.model.Item;
import com.bralerix.request.RequestManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.CoolFontManager;

import menu.MenuPage;

import themes.ThemeManager;

public final class ZalleRioPanel extends MenuPage {
    public PopularZalleRioAdapter popularAdapter;
    public Context context;
    public RecyclerView popularView;
    public RecyclerView myFontsView;

    @Override
    public final View createView(Context context) {
        this.context = context;
        // With a null parent, the root's `layout_` attributes from the XML are not applied.
        View objectView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.cool_font_layout_new, null);
        this.popularView = (RecyclerView) objectView.findViewById(R.id.rvPopular);
        this.myFontsView = (RecyclerView) objectView.findViewById(R.id.rvMyZalleRio);
        ThemeManager settings = ThemeManager.Companion.instance;
        // Only the theme titled `"Wind"` recolors both headers, using `"colorSuggested"` with a
        // fallback of 0.
        if ("Wind".equals(settings.currentTheme.title)) {
            TextView textPopular = (TextView) objectView.findViewById(R.id.tvPopular);
            TextView textMyFont = (TextView) objectView.findViewById(R.id.tvMyZalleRio);
            int color = settings.getColor("colorSuggested", 0);
            textPopular.setTextColor(color);
            textMyFont.setTextColor(color);
        }
        // The list is wrapped in an `ArrayList` because `Arrays.asList` is fixed-size, and the
        // callback later appends to it.
        this.popularAdapter = new PopularZalleRioAdapter(new ArrayList<>(Arrays.asList(new ZalleRioActionItem(R.drawable.img_menu_zallerio_action_bg, false, R.drawable.ic_zallerio, "popular"))));
        this.popularView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        this.popularView.setAdapter(this.popularAdapter);
        List<Item> addAndAddItemData = new ArrayList<>();
        addAndAddItemData.add(new ZalleRioActionItem(R.drawable.img_menu_zallerio_action_bg, false, R.drawable.ic_kb_menu_add, "nomal"));
        // Added only when the lookup returns non-null.
        ZalleRioResouce friendResouce = CoolFontManager.getInstance().getZalleRio("");
        if (friendResouce != null) {
            addAndAddItemData.add(new ZalleRioItem(friendResouce));
        }
        for (ZalleRioResouce item : CoolFontManager.getInstance().getMyCoolFonts()) {
            // The cap of 11 counts the add tile and the optional entry. For example, with that
            // entry present and 20 owned fonts, 9 are added and the "more" tile makes 12.
            if (addAndAddItemData.size() >= 11) {
                break;
            }
            addAndAddItemData.add(new ZalleRioItem(item));
        }
        if (addAndAddItemData.size() >= 11) {
            addAndAddItemData.add(new ZalleRioActionItem(R.drawable.img_menu_zallerio_action_bg, false, R.drawable.ic_kb_menu_more, "nomal"));
        }
        MyZalleRioAdapter adapter = new MyZalleRioAdapter(addAndAddItemData);
        this.myFontsView.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        this.myFontsView.setAdapter(adapter);
        // Requests page `"1"`. The callback updates `popularAdapter` asynchronously after this
        // method returns.
        RequestManager.getInstance().getApi().fetchCoolFonts("1").enqueue(new ZalleRioLoadCallback(this));
        // Being clickable makes the page take touches that land on its empty areas, and it never
        // takes focus.
        objectView.setClickable(true);
        objectView.setFocusable(false);
        objectView.setFocusableInTouchMode(false);
        return objectView;
    }
}
