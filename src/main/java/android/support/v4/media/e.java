package android.support.v4.media;

import org.greenrobot.eventbus.EventBus;

/** An app event posted on the bus: its code and optional data. */
public final class e {
    public final int code;
    public final Object data;

    public e(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public static void i(int code, Object data, EventBus bus) {
        bus.post(new e(code, data));
    }
}
