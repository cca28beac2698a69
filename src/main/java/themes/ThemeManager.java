package themes;

import android.content.Context;

import com.bralerix.plugin.manager.App;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ikeyboard.theme.pink.cute.peach.R;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import diysave.CustomTheme;
import diytheme.DiyTheme;
import localtheme.LocalTheme;
import onlinetheme.OnlineTheme;
import presettheme.PresetTheme;

/**
 * The themes the keyboard can use, found by package: the app's own (local), the installed packs
 * (filesDir/packs/<package>), the saved DIY themes (filesDir/diy/<package>.json) and the presets
 * the app ships; and the theme currently applied.
 */
public final class ThemeManager {
    /**
     * Both Companion.instance and getInstance() reach the one ThemeManager.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Built when Companion is initialised; the fields below need App's context, so that must
         * be set first.
         */
        public final ThemeManager instance = new ThemeManager();
    }

    public static ThemeManager getInstance() {
        return Companion.instance;
    }

    /**
     * Starts as the app's own theme, which findLocalTheme never returns as null for this package.
     */
    public ThemeItem currentTheme = findLocalTheme(App.getContext().getPackageName());
    public final ThemeCache themeCache = new ThemeCache();
    /** The preset the app ships. */
    public final PresetTheme wind = new PresetTheme("preset.wind", "Wind", R.drawable.preset_wind);

    {
        // Must stay below wind: initialisers run in source order.
        wind.colors.put("colorSuggested", 0xFF1E88E5);
    }

    /**
     * The context is not used; the theme is the one held in memory.
     */
    public ThemeItem getCurrentTheme(Context context) {
        return currentTheme;
    }

    public int getColor(String key, int fallback) {
        Integer color = currentTheme.colors.get(key);
        // Example: "colorSuggested" on the Wind preset gives 0xFF1E88E5; a key the theme lacks
        // gives fallback.
        return color == null ? fallback : color;
    }

    public LocalTheme findLocalTheme(String packageName) {
        Context context = App.getContext();
        // Only this app's own package yields a theme; any other name, or null, gives null.
        return context.getPackageName().equals(packageName)
                ? new LocalTheme(packageName, context.getString(R.string.app_name)) : null;
    }

    public OnlineTheme findOnlineTheme(String packageName) {
        File dir = new File(App.getContext().getFilesDir(), "packs/" + packageName);
        // A pack counts only once its theme.json reads as a JSON object.
        JsonObject json = read(new File(dir, "theme.json"));
        // A missing "name" leaves the title null.
        return json == null ? null : new OnlineTheme(dir, text(json, "name"));
    }

    public ThemeItem findCustomTheme(String packageName) {
        // Reads every DIY file on each call; the first match wins.
        for (DiyTheme theme : getDiyThemes()) {
            if (theme.packageName.equals(packageName)) {
                return theme;
            }
        }
        return null;
    }

    public ThemeItem findPresetTheme(String packageName) {
        return wind.packageName.equals(packageName) ? wind : null;
    }

    public boolean isInstalled(String packageName) {
        // DIY and preset themes never count as installed here.
        return findLocalTheme(packageName) != null || findOnlineTheme(packageName) != null;
    }

    public List<DiyTheme> getDiyThemes() {
        List<DiyTheme> themes = new ArrayList<>();
        // listFiles gives null while the folder does not exist, as before the first save.
        File[] files = new File(App.getContext().getFilesDir(), "diy").listFiles();
        if (files == null) {
            return themes;
        }
        for (File file : files) {
            JsonObject json = read(file);
            // Files that don't parse as a JSON object are skipped.
            if (json != null) {
                // The file name without ".json" is the package: diy_123.json gives diy_123.
                themes.add(new DiyTheme(file.getName().replace(".json", ""), text(json, "name"), text(json, "background")));
            }
        }
        return themes;
    }

    public void applyTheme(ThemeItem theme) {
        // Held in memory only; nothing here stores it.
        currentTheme = theme;
    }

    /** Takes up a theme that was saved before (a DIY theme) as the current one. */
    public void addTheme(ThemeItem theme) {
        applyTheme(theme);
    }

    /** Stores the DIY theme as JSON under filesDir/diy; null when it can't be written. */
    public DiyTheme save(CustomTheme theme) {
        File dir = new File(App.getContext().getFilesDir(), "diy");
        // The result is ignored: if the folder can't be made, the write fails and null is
        // returned.
        dir.mkdirs();
        // diy_ plus the current time in milliseconds, e.g. diy_123; getDiyThemes reads it back
        // from the file name.
        String packageName = "diy_" + System.currentTimeMillis();
        try (Writer writer = new FileWriter(new File(dir, packageName + ".json"))) {
            new Gson().toJson(theme, writer);
        } catch (IOException e) {
            return null;
        }
        // Returned without being made the current theme.
        return new DiyTheme(packageName, theme.name, theme.background);
    }

    /** Clears the keyboard's "new theme" mark; the keyboard engine keeps it, not this app. */
    public void unFlag() {
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null ? null : value.getAsString();
    }

    private static JsonObject read(File file) {
        try (Reader reader = new FileReader(file)) {
            // A missing file, bad JSON or a top-level array all give null, never an exception.
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** The keyboard engine's theme cache (the engine is not part of this app). */
    public static final class ThemeCache {
        /** Tells the engine to reload its theme; the look-ups here read the files afresh each time. */
        public void changeLocalTheme() {
        }
    }
}
