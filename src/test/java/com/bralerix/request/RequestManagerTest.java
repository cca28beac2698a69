/*
 * Robolectric tests of the request layer against the local theme server. answer() enqueues a call
 * and waits until its callback has recorded something, so each test reads one result per call.
 * Successful calls return ResultData whose data is already the app's model type, and unknown keys
 * or an unreachable server end in onError.
 */
package com.bralerix.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.bralerix.data.model.dataset.Category;
import com.bralerix.data.model.dataset.ThemePage;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.ApiResponse;
import com.bralerix.zallerio.model.ZalleRioEntity;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testutil.TestServer;
import themestore.ThemeStoreServer;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    /**
     * The API comes from the RequestManager singleton, so it uses whatever base URL is configured
     * when a call is made.
     */
    private final ThemeApi api = RequestManager.getInstance().getApi();

    /** Runs the call and returns what reached the callback on the main thread: the data or "error". */
    private Object answer(ApiCall call) {
        List<Object> answers = new ArrayList<>();
        call.enqueue(new RequestManager.RequestCallback() {
            @Override
            public void onSuccess(ApiResponse response, Object result) {
                // A callback that runs off the main thread records "off main", which then fails
                // the caller's equality check instead of passing unnoticed.
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? ((ResultData) result).data : "off main");
            }

            @Override
            public void onError() {
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? "error" : "off main");
            }
        });
        // Waits for the first callback only; the result is answers.get(0).
        assertTrue(TestServer.idleUntil(() -> !answers.isEmpty()));
        return answers.get(0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void requestsComeBackAsTheAppsModels() {
        String base = TestServer.start();
        List<Category> categories = (List<Category>) answer(api.fetchCategories());
        assertEquals("For you", categories.get(0).name);

        ThemePage first = (ThemePage) answer(api.fetchThemes(categories.get(0).key, 1));
        // Page 1 of the first category holds 4 themes with more to come. Page 2 is the last page
        // and is not empty.
        assertEquals(4, first.items.size());
        assertTrue(first.hasMore);
        // Thumbnail URLs are absolute and point at the server that answered.
        assertTrue(first.items.get(0).getThumbUrl().startsWith(base));
        ThemePage last = (ThemePage) answer(api.fetchThemes(categories.get(0).key, 2));
        assertFalse(last.hasMore);
        assertFalse(last.items.isEmpty());

        Theme theme = (Theme) answer(api.fetchThemeDetail(last.items.get(0).key));
        assertEquals(last.items.get(0).pkgName, theme.pkg_name);
        // A theme's download URL is built as base + "files/" + package name + ".zip".
        assertEquals(base + "files/" + theme.pkg_name + ".zip", theme.download_url);

        ZalleRioEntity fonts = (ZalleRioEntity) answer(api.fetchCoolFonts("1"));
        // More than 11 fonts are enough to fill the panel's capped rows.
        assertTrue(fonts.getList().size() > 11);
    }

    @Test
    public void unknownKeyAndStoppedServerEndInOnError() {
        TestServer.start();
        assertEquals("error", answer(api.fetchThemeDetail("no_such_theme")));
        assertEquals("error", answer(api.fetchThemes("no_such_category", 1)));

        ThemeStoreServer stopped = ThemeStoreServer.start(0);
        String url = stopped.baseUrl();
        stopped.stop();
        // Requests now go to a URL where nothing answers.
        System.setProperty(RequestManager.BASE_URL_PROPERTY, url);
        try {
            assertEquals("error", answer(api.fetchCategories()));
        } finally {
            // The finally block starts the test server again so later requests have a running
            // server even if the assertion fails.
            TestServer.start();
        }
    }
}
