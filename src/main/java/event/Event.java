package event;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Event {
    /** The parameters of one analytics event, in the order they were put. */
    public static final class EventParams {
        /**
         * Keeps put order; putting a key again replaces its value but keeps its first position.
         */
        public final Map<String, String> params = new LinkedHashMap<>();

        public EventParams put(String key, String value) {
            params.put(key, value);
            return this;
        }
    }
}
