package app.download;

/** Where the detail page's theme stands: its action button follows it. */
public enum DetailState {
    /** No pack to download: "use" opens the tryout. */
    INIT,
    INSTALLED,
    /**
     * There is a download URL but the pack isn't installed.
     */
    DOWNLOADABLE,
    DOWNLOADING,
    /**
     * A download ended and the pack still isn't installed.
     */
    DOWNLOAD_FAIL
}
