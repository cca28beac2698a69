/*
 * Robolectric tests of a single theme tab. They cover the two-column grid, paging to the last
 * page, opening the detail screen with its card_click event, ThemeAdapter's mapping from item kind
 * to layout, holder and span, and the failure and retry path. host() adds the fragment that
 * ListPageFactory makes for a category to a bare AppCompatActivity. until() advances the main
 * looper's clock on each poll so that frames and delayed work run while requests finish.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.data.model.Item;
import com.bralerix.data.model.LoadingItem;
import com.bralerix.data.model.NativeAdItem;
import com.bralerix.data.model.ThemePageItem;
import com.bralerix.data.model.TitleItem;
import com.bralerix.data.model.dataset.Category;
import com.bralerix.data.model.dataset.PageItem;
import com.bralerix.data.model.keyboard.PreviewItem;
import com.bralerix.request.RequestManager;
import com.bralerix.ui.weiget.StatusPageView;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;
import com.ikeyboard.theme.pink.cute.peach.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import ad.Ad;
import analytics.Analytics;
import databinding.ThemeHomeBinding;
import holder.LoadingViewHolder;
import holder.NativeAdViewHolder;
import holder.PlaceholderViewHolder;
import holder.TitleViewHolder;
import testutil.TestServer;
import theme.PreviewViewHolder;
import theme.ThemePageViewHolder;
import ui.ThemeAdapter;

/** A short screen, so the first page of "foryou" (4 of its 6 themes) fills more than the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h300dp")
public class ThemeHomeFragmentTest {
    /**
     * The test server's base URL, kept so a test that points requests elsewhere can restore it
     * before a retry.
     */
    private String base;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        base = TestServer.start();
        Analytics.events.clear();
    }

    /** Hosts the tab the way the home's pager makes it: ListPageFactory with the category. */
    private ThemeHomeFragment host(String key, String name) {
        // A plain activity lets the tab be tested on its own, without the home screen around it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Category category = new Category();
        category.key = key;
        category.name = name;
        ThemeHomeFragment fragment = (ThemeHomeFragment) ListPageFactory.INSTANCE.create(category);
        // commitNow makes the fragment's view and binding exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView list(ThemeHomeFragment fragment) {
        return ((ThemeHomeBinding) fragment.binding).recyclerList;
    }

    /** Idles (frames included) until the condition holds or about five seconds passed. */
    private static boolean until(java.util.function.BooleanSupplier condition) {
        return TestServer.idleUntil(() -> {
            // Each poll moves the clock 20 ms forward so that layout passes and image loads
            // triggered by frame callbacks can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * Returns the params of the first event with that action and throws an AssertionError when
     * there is none, so a missing event fails the test.
     */
    private static Map<String, String> event(String action) {
        for (Analytics.Record record : Analytics.events) {
            if (record.action.equals(action)) {
                return record.params;
            }
        }
        throw new AssertionError("no " + action);
    }

    @Test
    public void tabShowsThemesInTwoColumnsPagesToTheEndAndOpensTheDetail() {
        // This test uses the real home screen. "f0" is the tag the pager's fragment adapter gives
        // its first page, the "For you" tab.
        activity = Robolectric.buildActivity(KeyboardHomeActivity.class).setup().get();
        FragmentManager pages = ((KeyboardHomeActivity) activity).fragment.getChildFragmentManager();
        assertTrue(until(() -> pages.findFragmentByTag("f0") != null));
        ThemeHomeFragment fragment = (ThemeHomeFragment) pages.findFragmentByTag("f0");
        RecyclerView list = list(fragment);
        ThemeAdapter adapter = fragment.themeAdapter;
        // There are 5 items for the first page's 4 themes, so one extra row follows them. More
        // than two laid-out children means the grid has rows to measure.
        assertTrue(until(() -> adapter.getItemCount() == 5 && list.getChildCount() > 2));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // The same top and a left edge at or past the first card's right edge mean the two cards
        // share a row.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        assertTrue(until(() -> ((ThemePageViewHolder) list.getChildViewHolder(first)).binding.previewImageView
                .getDrawable() instanceof BitmapDrawable));
        assertEquals("For you", event("tab_show").get("tab"));

        // Scrolling to the last row triggers the second page; afterwards 6 items remain and the
        // last is no LoadingItem.
        list.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(until(() -> adapter.getItemCount() == 6));
        assertFalse(adapter.items.get(5) instanceof LoadingItem);
        // Another loadData after the last page must not leave a load running.
        fragment.getViewModel().loadData();
        assertFalse(fragment.getViewModel().loading.getValue());

        list.scrollToPosition(0);
        // Position 0 was scrolled away and may have no holder, so the test waits for it to be laid
        // out again.
        assertTrue(until(() -> list.findViewHolderForAdapterPosition(0) != null));
        ((ThemePageViewHolder) list.findViewHolderForAdapterPosition(0)).binding.previewImageView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail intent carries the first "foryou" theme as a parcelable under key_item.
        com.bralerix.model.app.Item item = intent.getParcelableExtra("key_item");
        assertEquals("pink_cat", item.key);
        assertEquals("com.keyboard.theme.pinkcat", item.pkgName);
        Map<String, String> click = event("card_click");
        assertEquals("Pink Cat", click.get("name"));
        assertEquals("For you", click.get("tab"));
    }

    @Test
    public void eachItemHasItsRowTypeHolderAndSpan() {
        ThemeHomeFragment fragment = host("cute", "Cute");
        // The wait lets the tab's own load finish first, so it cannot overwrite the list built
        // below.
        until(() -> fragment.themeAdapter.getItemCount() == 2);
        ThemeAdapter adapter = fragment.themeAdapter;
        adapter.items.clear();
        // One item of each kind. The anonymous Item subclass matches no specific kind and is
        // expected to fall to the ad placeholder layout.
        adapter.items.addAll(Arrays.asList(new TitleItem("12:00"), new ThemePageItem(new PageItem()), new LoadingItem(),
                new NativeAdItem(new Ad("native4")), new PreviewItem(activity.getPackageName()), new Item() {}));
        int[] types = {R.layout.title_item, R.layout.more_apps_item_no_title, R.layout.loading_item,
                R.layout.native_ad_item, R.layout.preview_keyboard_item, R.layout.ad_placeholder_item};
        Class<?>[] holders = {TitleViewHolder.class, ThemePageViewHolder.class, LoadingViewHolder.class,
                NativeAdViewHolder.class, PreviewViewHolder.class, PlaceholderViewHolder.class};
        // Only theme cards take 1 of the 2 columns; every other row spans the full width.
        int[] spans = {2, 1, 2, 2, 2, 2};
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) list(fragment).getLayoutManager()).getSpanSizeLookup();
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], adapter.getItemViewType(i));
            // Holders are created and bound directly with the list as parent, so each mapping is
            // checked without needing a layout pass.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list(fragment), types[i]);
            assertEquals(holders[i], holder.getClass());
            adapter.onBindViewHolder(holder, i);
            assertEquals(spans[i], lookup.getSpanSize(i));
            if (i == 0) {
                assertEquals("12:00", ((TextView) holder.itemView).getText().toString());
            } else if (i == 3) {
                // The native ad row's first child is the "Ad" label.
                assertEquals("Ad", ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).getText().toString());
            }
        }
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryClearsItAndLoads() {
        // Nothing is expected to answer at this address, so the tab's first load fails.
        System.setProperty(RequestManager.BASE_URL_PROPERTY, "http://localhost:1/");
        ThemeHomeFragment fragment = host("foryou", "For you");
        ThemeHomeViewModel viewModel = fragment.getViewModel();
        assertTrue(until(() -> viewModel.loadFailed.getValue()));
        StatusPageView statusPage = ((ThemeHomeBinding) fragment.binding).statusPage;
        assertTrue(statusPage.errorView.isShown());

        System.setProperty(RequestManager.BASE_URL_PROPERTY, base);
        statusPage.retryButton.performClick();
        // A retry clears loadFailed and hides the error at once, before the new request returns.
        assertFalse(viewModel.loadFailed.getValue());
        assertFalse(statusPage.errorView.isShown());
        assertTrue(until(() -> fragment.themeAdapter.getItemCount() > 0));
        // With the server restored, the list starts with a theme card.
        assertTrue(fragment.themeAdapter.items.get(0) instanceof ThemePageItem);
    }
}
