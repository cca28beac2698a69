package diyutil;

import android.content.Context;

import com.ikeyboard.theme.pink.cute.peach.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The DIY background pictures. */
public final class ImageUtil {
    /** The url of the online picture the background was made from; null for the user's own picture. */
    public static String backgroundUrl;

    private ImageUtil() {
    }

    /** Copies the app's keyboard background into a new file under filesDir/diy_bg; null on failure. */
    public static String copyDefaultBackground(Context context) {
        // The millisecond stamp gives each copy a new name, so earlier themes keep their own
        // background files.
        File file = new File(context.getFilesDir(), "diy_bg/bg_" + System.currentTimeMillis() + ".png");
        // The result is ignored; if the folder can't be made, opening the output stream fails into
        // the catch below.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(R.drawable.keyboard_preview);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
