package common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.plugin.manager.App;
import com.bralerix.zallerio.model.ZalleRioResouce;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's own cool fonts, kept on the device in the "cool_fonts" preferences as Gson JSON: the
 * list under "my_fonts", and single fonts under their own keys.
 */
public final class CoolFontManager {
    private static final CoolFontManager INSTANCE = new CoolFontManager();

    public static CoolFontManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("cool_fonts", Context.MODE_PRIVATE);
    }

    public List<ZalleRioResouce> getMyCoolFonts() {
        // A missing list reads as "[]", giving an empty list; the result is a mutable copy, so
        // changing it leaves the stored JSON untouched.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(prefs().getString("my_fonts", "[]"), ZalleRioResouce[].class)));
    }

    /** The font stored under the key, or null. */
    public ZalleRioResouce getZalleRio(String key) {
        // A missing key hands null to Gson, which returns null.
        return new Gson().fromJson(prefs().getString(key, null), ZalleRioResouce.class);
    }
}
