package dict;

import com.bralerix.event.app.AppEvent;
import com.bralerix.plugin.manager.App;

import analytics.Analytics;

/** Sends the report of a failed dictionary unpack to analytics. */
final class ReportEventTask implements Runnable {
    private final AppEvent.Builder builder;

    ReportEventTask(AppEvent.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        // Reads builder.params when run, not when the task is built, so later changes to the
        // params are sent.
        Analytics.trackEvent(App.getContext(), AppEvent.TAG, "unzip_local_dictionary", builder.params);
    }
}
