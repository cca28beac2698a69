package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralerix.request.RequestManager;

import java.util.function.BooleanSupplier;

import themestore.ThemeStoreServer;

/** Starts the theme store stand-in once and points the app's server setting at it. */
public final class TestServer {
    /**
     * Started at most once per test JVM and never stopped, so every test shares one server and its
     * port.
     */
    private static ThemeStoreServer server;

    public static synchronized String start() {
        if (server == null) {
            server = ThemeStoreServer.start(0);
        }
        // Set on every call, not only the first, so each caller leaves the property pointing at
        // the shared server.
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.baseUrl());
        return server.baseUrl();
    }

    /** Runs the main looper until the condition holds, for at most about five seconds. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // 250 rounds of a 20 ms sleep give the roughly five seconds, plus the time spent idling.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last idle runs tasks posted as the condition became true, so callers see the main
        // thread caught up.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
