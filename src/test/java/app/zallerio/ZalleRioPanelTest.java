/*
 * Robolectric tests of the font panel that ZalleRioPanel.createView builds. Owned fonts come from
 * the "cool_fonts" preferences as Gson JSON, and popular fonts come from the server. name() turns
 * each row item into a label, either a font's preview text or an action's icon resource entry
 * name, so a whole row can be compared as one string. One test expects both rows capped with a
 * trailing more action. The other expects a network toast and short rows without that action.
 */
package app.zallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.bralerix.menu.model.Item;
import com.bralerix.request.RequestManager;
import com.bralerix.zallerio.model.ZalleRioActionItem;
import com.bralerix.zallerio.model.ZalleRioItem;
import com.bralerix.zallerio.model.ZalleRioResouce;
import com.google.gson.Gson;
import com.ikeyboard.theme.pink.cute.peach.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testutil.TestServer;
import themes.ThemeItem;
import themes.ThemeManager;
import themestore.ThemeStoreServer;

@RunWith(RobolectricTestRunner.class)
public class ZalleRioPanelTest {
    /**
     * Mode 0 is private mode; this is the same preferences file the panel reads its owned fonts
     * from.
     */
    private final SharedPreferences fonts = RuntimeEnvironment.getApplication().getSharedPreferences("cool_fonts", 0);

    private static ZalleRioResouce font(String preview) {
        ZalleRioResouce font = new ZalleRioResouce();
        font.mPreview = preview;
        return font;
    }

    private static String name(Item item) {
        return item instanceof ZalleRioItem ? ((ZalleRioItem) item).resource.mPreview
                : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(((ZalleRioActionItem) item).icon);
    }

    private static ZalleRioPanel show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZalleRioPanel panel = new ZalleRioPanel();
        activity.setContentView(panel.createView(activity));
        return panel;
    }

    @Test
    public void showsBothRowsWithoutOwnedFontsCappedThenMore() {
        TestServer.start();
        List<ZalleRioResouce> mine = new ArrayList<>();
        // 𝐀𝐛𝐜 appears at both ends of the twelve distinct fonts, so the row must show it once. It
        // is also one of the popular styles, so the popular row must leave it out.
        mine.add(font("𝐀𝐛𝐜"));
        for (int i = 0; i < 11; i++) {
            mine.add(font("m" + i));
        }
        mine.add(font("𝐀𝐛𝐜"));
        // commit writes synchronously, so the panel sees both values when it is created.
        fonts.edit().putString("my_fonts", new Gson().toJson(mine)).putString("", new Gson().toJson(font("f"))).commit();
        ThemeManager themes = ThemeManager.getInstance();
        ThemeItem saved = themes.currentTheme;
        // The preset theme is current only while the view is created. The finally block restores
        // the previous theme so other tests do not inherit it, and the heading colour checked
        // below comes from this preset.
        themes.currentTheme = themes.findPresetTheme("preset.wind");
        ZalleRioPanel panel;
        try {
            panel = show();
        } finally {
            themes.currentTheme = saved;
        }
        List<Item> popular = panel.popularAdapter.items;
        assertTrue(TestServer.idleUntil(() -> popular.size() > 1));

        List<Item> my = ((MyZalleRioAdapter) panel.myFontsView.getAdapter()).items;
        // After the add action come f, 𝐀𝐛𝐜 and m0 to m7, which is ten fonts, and then the more
        // action. m8 to m10 are cut off.
        assertEquals("[ic_kb_menu_add, f, 𝐀𝐛𝐜, m0, m1, m2, m3, m4, m5, m6, m7, ic_kb_menu_more]",
                my.stream().map(ZalleRioPanelTest::name).toList().toString());
        // The popular row also holds ten styles between its leading action and more, and 𝐀𝐛𝐜 is
        // missing because it is owned.
        assertEquals("[ic_zallerio, 𝐴𝑏𝑐, 𝒜𝒷𝒸, 𝓐𝓫𝓬, 𝔄𝔟𝔠, 𝔸𝕓𝕔, 𝙰𝚋𝚌, 𝖠𝖻𝖼, 𝗔𝗯𝗰, Ⓐⓑⓒ, Ａｂｃ, ic_kb_menu_more]",
                popular.stream().map(ZalleRioPanelTest::name).toList().toString());
        assertEquals("Fonts", ((TextView) panel.popularView.getChildAt(0)).getText().toString());
        TextView heading = panel.popularView.getRootView().findViewById(R.id.tvMyZalleRio);
        assertEquals(0xFF1E88E5, heading.getCurrentTextColor());
    }

    @Test
    public void serverErrorToastsAndRowsStayUncapped() {
        ThemeStoreServer stopped = ThemeStoreServer.start(0);
        stopped.stop();
        System.setProperty(RequestManager.BASE_URL_PROPERTY, stopped.baseUrl());
        fonts.edit().putString("my_fonts", new Gson().toJson(List.of(font("b")))).commit();
        ZalleRioPanel panel = show();

        // The failed popular request shows the network error toast.
        assertTrue(TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connection_error_network), ShadowToast.getTextOfLatestToast());
        // Only the popular row's leading item remains. The single owned font gives two items, the
        // add action and b, with no more action.
        assertEquals(1, panel.popularAdapter.items.size());
        assertEquals(2, ((MyZalleRioAdapter) panel.myFontsView.getAdapter()).items.size());
    }
}
