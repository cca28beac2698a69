/*
 * A single shared instance sends a pack_download start event through TrackUtils, with the package
 * under pkg.
 */
package tracker;

import event.Event;

/** Reports each theme pack download that is started. */
public final class DownloadTracker {
    private static final DownloadTracker INSTANCE = new DownloadTracker();

    public static DownloadTracker getInstance() {
        return INSTANCE;
    }

    public void track(String packageName) {
        // The params start empty here, unlike ActivityTracker's.
        TrackUtils.INSTANCE.trackEvent("pack_download", "start", new Event.EventParams().put("pkg", packageName));
    }
}
