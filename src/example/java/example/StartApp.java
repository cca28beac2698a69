/*
 * Launches the app the way its host does and captures what appears on screen. It first starts a
 * local theme store server and stores its base URL in a system property before the activity is
 * built. It then looks up the launcher activity declared for this package and drives it through
 * setup. Next it pumps the main looper for a while so that posted results can arrive. Finally it
 * prints every visible, non-empty text in the window's view tree and renders the decor view to a
 * PNG.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.request.RequestManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import themestore.ThemeStoreServer;

/**
 * Starts the app the way its host does (README): the theme store stand-in, then the manifest's
 * launcher activity; prints the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        ThemeStoreServer server = ThemeStoreServer.start(0);
        System.setProperty(RequestManager.BASE_URL_PROPERTY, server.baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; if the package declares no launcher activity the list is empty
        // and get(0) throws.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        // asSubclass throws ClassCastException if the declared launcher is not an Activity;
        // setup() takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main)
                .setup().get();
        // 100 rounds of idling with a 30 ms sleep give about 3 seconds in total, so results posted
        // to the main looper from other threads get run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The size comes from the layout done during setup; createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
        server.stop();
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all of its children, so hidden
        // subtrees print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
