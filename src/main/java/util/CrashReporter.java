package util;

import android.util.Log;

/** Reports a caught exception that should not happen (to the log). */
public final class CrashReporter {
    public static void report(Exception e) {
        // valueOf turns a null message into "null", so Log gets text.
        Log.e("CrashReporter", String.valueOf(e.getMessage()), e);
    }
}
