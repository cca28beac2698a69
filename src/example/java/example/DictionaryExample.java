package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.io.File;
import java.util.Locale;

import dict.DictionaryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyboard's part of the dictionaries (the keyboard engine, not in this app): listens for the
 * dictionary-ready broadcast, asks for the dictionary path of a shipped locale (en_US) and of one
 * the app doesn't ship (fr_FR), and prints each path, its file's size and each broadcast. Run:
 * mvn -B test -Dtest=DictionaryExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryExample {
    @Test
    public void show() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before any path is asked for, so broadcasts caused by a lookup are printed.
        IntentFilter filter = new IntentFilter("com.ikeyboard.theme.pink.cute.peach.dictionarypack.aosp.newdict");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("Broadcast: type " + intent.getStringExtra("dict_type")
                        + ", locale " + intent.getStringExtra("dict_locale"));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        for (Locale locale : new Locale[] {Locale.US, Locale.FRANCE}) {
            String path = DictionaryManager.getInstance(app).getDictionaryPath(locale);
            // Runs queued main-thread work, so a broadcast caused by this lookup prints before its
            // path line.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty path means no file for that locale; the file size is read only when a path
            // exists.
            System.out.println(locale + ": path \"" + path + "\""
                    + (path.isEmpty() ? ", no file" : ", " + new File(path).length() + " bytes"));
        }
    }
}
