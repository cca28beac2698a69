package event;

import org.greenrobot.eventbus.EventBus;

/** An app event posted on the bus: its code and optional data. */
public final class BusEvent {
    public final int code;
    public final Object data;

    public BusEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Wraps code and data in a new event and posts it to the given bus.
     */
    public static void post(int code, Object data, EventBus bus) {
        bus.post(new BusEvent(code, data));
    }
}
