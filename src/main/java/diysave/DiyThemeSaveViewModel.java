/*
 * Turns a CustomTheme into live data for the DIY save screen: the constructor copies each value
 * once into its own live data, the state starts at PURCHASE, and deleteBgFile removes the
 * background picture of a theme left unsaved.
 */
package diysave;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.Set;

import diytheme.DiyTheme;
import kotlin.Pair;

/** The DIY save screen's data: the custom theme's values for the preview, the state and the saved theme. */
public class DiyThemeSaveViewModel extends ViewModel {
    /** The opacity overlay's colour and opacity (0..100). */
    public static final class Opacity {
        public final Integer color;
        public final Integer progress;

        Opacity(Integer color, Integer progress) {
            this.color = color;
            this.progress = progress;
        }
    }

    public final CustomTheme customTheme;
    /** The saved theme, set once the reward saved it. */
    public DiyTheme theme;
    /** True when the theme's background picture is missing. */
    public final MutableLiveData<Boolean> error;
    public final MutableLiveData<DiyThemeSaveState> mutableScreenEvent = new MutableLiveData<>(DiyThemeSaveState.PURCHASE);
    /**
     * The same object as mutableScreenEvent, typed read-only for observers.
     */
    public final LiveData<DiyThemeSaveState> screenEvent = mutableScreenEvent;
    public final MutableLiveData<Boolean> saveFinished = new MutableLiveData<>(false);
    public final MutableLiveData<String> previewBg;
    public final MutableLiveData<Set<String>> previewKeyText;
    public final MutableLiveData<Boolean> fontBold;
    public final MutableLiveData<Integer> previewKeyTextColor;
    public final MutableLiveData<Float> previewKeyTextAlpha;
    public final MutableLiveData<Opacity> previewOpacity;
    public final MutableLiveData<Integer> previewBlur;
    public final MutableLiveData<Integer> previewSound;
    public final MutableLiveData<Integer> keyLabelInt;
    public final MutableLiveData<Pair<Integer, Boolean>> previewXMarginBoth;
    public final MutableLiveData<Integer> previewYMargin;

    public DiyThemeSaveViewModel(CustomTheme theme) {
        customTheme = theme;
        // True when there is no background path, or the path is not an existing regular file; a
        // deleted picture and a folder both count as missing.
        error = new MutableLiveData<>(theme.background == null || !new File(theme.background).isFile());
        previewBg = new MutableLiveData<>(theme.background);
        // This holds the theme's own set, not a copy, so changes to keyText show here too; the
        // other values are copied at construction and do not follow later changes.
        previewKeyText = new MutableLiveData<>(theme.keyText);
        fontBold = new MutableLiveData<>(theme.fontBold);
        previewKeyTextColor = new MutableLiveData<>(theme.textColor);
        previewKeyTextAlpha = new MutableLiveData<>(theme.textAlpha);
        previewOpacity = new MutableLiveData<>(new Opacity(theme.opacityColor, theme.opacity));
        previewBlur = new MutableLiveData<>(theme.blur);
        // May hold null, since sound is an Integer with no default.
        previewSound = new MutableLiveData<>(theme.sound);
        keyLabelInt = new MutableLiveData<>(theme.keyLabel);
        // Pairs the horizontal margin with its flag; a new theme gives (2, false).
        previewXMarginBoth = new MutableLiveData<>(new Pair<>(theme.xMargin, theme.xMarginBoth));
        previewYMargin = new MutableLiveData<>(theme.yMargin);
    }

    /** Deletes the background picture unless the theme was saved with it. */
    public void deleteBgFile() {
        // A saved theme keeps its picture, because it uses the picture as its preview and icon;
        // the result of delete is not checked.
        if (!customTheme.isSaved && customTheme.background != null) {
            new File(customTheme.background).delete();
        }
    }
}
