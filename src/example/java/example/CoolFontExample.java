package example;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralerix.request.RequestManager;

import app.zallerio.PopularZalleRioAdapter;
import app.zallerio.ZalleRioPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.TestServer;
import themestore.ThemeStoreServer;

/**
 * The host's part of the cool-font menu page (the keyboard's menu, not in this app): shows the page
 * in a window with the theme store stand-in running, then prints what each row shows. Run:
 * mvn -B test -Dtest=CoolFontExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class CoolFontExample {
    @Test
    public void show() {
        // Started before the panel is built, so the base URL set just below is in place before the
        // panel's first request.
        ThemeStoreServer server = ThemeStoreServer.start(0);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.baseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZalleRioPanel panel = new ZalleRioPanel();
        activity.setContentView(panel.createView(activity));
        // Rows are printed only once the popular row holds at least two entries.
        TestServer.idleUntil(() -> panel.popularAdapter.getItemCount() > 1);
        print("Popular", panel.popularView);
        print("My fonts", panel.myFontsView);
        server.stop();
    }

    /**
     * Binds every entry into a fresh holder outside any layout, so all entries print and not just
     * those on screen. The cast holds for MyZalleRioAdapter too.
     */
    private static void print(String title, RecyclerView row) {
        PopularZalleRioAdapter adapter = (PopularZalleRioAdapter) row.getAdapter();
        StringBuilder line = new StringBuilder(title).append(':');
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // These public calls wrap onCreateViewHolder and onBindViewHolder, with the view type
            // chosen as a real list would choose it.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(row, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Both item layouts are TextViews; the adapter's own bind casts them the same way.
            line.append(" [").append(((TextView) holder.itemView).getText()).append(']');
        }
        System.out.println(line);
    }
}
