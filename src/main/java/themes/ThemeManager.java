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
import java.util.Arrays;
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
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final ThemeManager instance = new ThemeManager();
    }

    public static ThemeManager getInstance() {
        return Companion.instance;
    }

    public ThemeItem currentTheme = findLocalTheme(App.getContext().getPackageName());
    public final ThemeCache themeCache = new ThemeCache();
    /** Set when a DIY theme is saved, until the keyboard has taken it up (unFlag). */
    public boolean flagged;
    public final List<PresetTheme> presets = Arrays.asList(
            preset("preset.wind", "Wind", R.drawable.preset_wind, 0xFF1E88E5),
            preset("preset.peach", "Peach", R.drawable.preset_peach, 0xFFE57373),
            preset("preset.night", "Night", R.drawable.preset_night, 0xFF9575CD));

    private static PresetTheme preset(String packageName, String title, int image, int suggested) {
        PresetTheme theme = new PresetTheme(packageName, title, image);
        theme.colors.put("colorSuggested", suggested);
        return theme;
    }

    public ThemeItem getCurrentTheme(Context context) {
        return currentTheme;
    }

    public int getColor(String key, int fallback) {
        Integer color = currentTheme.colors.get(key);
        return color == null ? fallback : color;
    }

    public LocalTheme findLocalTheme(String packageName) {
        Context context = App.getContext();
        return context.getPackageName().equals(packageName)
                ? new LocalTheme(packageName, context.getString(R.string.app_name)) : null;
    }

    public OnlineTheme findOnlineTheme(String packageName) {
        File dir = new File(App.getContext().getFilesDir(), "packs/" + packageName);
        JsonObject json = read(new File(dir, "theme.json"));
        if (json == null || packageName.isEmpty()) {
            return null;
        }
        String name = text(json, "name");
        return new OnlineTheme(dir, name == null ? packageName : name);
    }

    public ThemeItem findCustomTheme(String packageName) {
        for (DiyTheme theme : getDiyThemes()) {
            if (theme.packageName.equals(packageName)) {
                return theme;
            }
        }
        return null;
    }

    public ThemeItem findPresetTheme(String packageName) {
        for (PresetTheme theme : presets) {
            if (theme.packageName.equals(packageName)) {
                return theme;
            }
        }
        return null;
    }

    public boolean isInstalled(String packageName) {
        return findLocalTheme(packageName) != null || findOnlineTheme(packageName) != null;
    }

    public List<DiyTheme> getDiyThemes() {
        List<DiyTheme> themes = new ArrayList<>();
        File[] files = new File(App.getContext().getFilesDir(), "diy").listFiles();
        if (files == null) {
            return themes;
        }
        Arrays.sort(files);
        for (File file : files) {
            JsonObject json = read(file);
            if (json != null) {
                themes.add(new DiyTheme(file.getName().replace(".json", ""), text(json, "name"), text(json, "background")));
            }
        }
        return themes;
    }

    public void applyTheme(ThemeItem theme) {
        currentTheme = theme;
    }

    /** Takes up a theme that was saved before (a DIY theme) as the current one. */
    public void addTheme(ThemeItem theme) {
        applyTheme(theme);
    }

    /** Stores the DIY theme as JSON under filesDir/diy; null when it can't be written. */
    public DiyTheme save(CustomTheme theme) {
        File dir = new File(App.getContext().getFilesDir(), "diy");
        dir.mkdirs();
        long time = System.currentTimeMillis();
        while (new File(dir, "diy_" + time + ".json").exists()) {
            time++;
        }
        try (Writer writer = new FileWriter(new File(dir, "diy_" + time + ".json"))) {
            new Gson().toJson(theme, writer);
        } catch (IOException e) {
            return null;
        }
        flagged = true;
        return new DiyTheme("diy_" + time, theme.name, theme.background);
    }

    public void unFlag() {
        flagged = false;
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null ? null : value.getAsString();
    }

    private static JsonObject read(File file) {
        try (Reader reader = new FileReader(file)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Tells the keyboard that its local theme changed: it reloads when the count moves. */
    public static final class ThemeCache {
        public int localThemeChanges;

        public void changeLocalTheme() {
            localThemeChanges++;
        }
    }
}
