// Stand-in for the analytics service: every event (page, action, params) is written to the log and
// kept, in order, in a list that tests can read.
package analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import event.Event;

public final class Analytics {
    public static final List<Record> events = Collections.synchronizedList(new ArrayList<>());

    public static final class Record {
        public final String page;
        public final String action;
        public final Map<String, String> params;

        Record(String page, String action, Map<String, String> params) {
            this.page = page;
            this.action = action;
            this.params = params;
        }
    }

    public static void trackEvent(Context context, String page, String action, Event.EventParams params) {
        Map<String, String> values = new LinkedHashMap<>();
        if (params != null) {
            values.putAll(params.params);
        }
        events.add(new Record(page, action, values));
        Log.i("Analytics", page + "/" + action + " " + values);
    }

    public static void logEvent(Context context, String page, String action, Event.EventParams params) {
        trackEvent(context, page, action, params);
    }

    public static void logEvent(Context context, String page, String action) {
        trackEvent(context, page, action, null);
    }
}
