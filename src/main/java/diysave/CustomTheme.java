package diysave;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/** A theme made in the DIY screens; the field values are the defaults of a new one. */
public class CustomTheme implements Serializable {
    public String name = "DIY";
    /** The background picture's file; the saved theme's preview and icon. */
    public String background;
    /** The key sound (effect.TypeMappingUtils: 0 = none); null leaves the keyboard's sound as it is. */
    public Integer sound;
    public ButtonEffect buttonEffect;
    /**
     * When true, DiyThemeSaveViewModel.deleteBgFile keeps the background file.
     */
    public boolean isSaved;
    /** The letter keys' texts in keyboard order; empty = the plain letters. */
    public Set<String> keyText = new LinkedHashSet<>();
    public boolean fontBold;
    /**
     * Opaque white text by default; a textAlpha of 1 keeps it fully visible.
     */
    public int textColor = 0xFFFFFFFF;
    public float textAlpha = 1f;
    /** The colour laid over the background and its opacity (0..100). */
    public int opacityColor = 0xFF000000;
    /**
     * 20 of 100: by default the black overlay is at one fifth opacity.
     */
    public int opacity = 20;
    public int blur;
    /** The letters' case: 0 = lower, 1 = upper. */
    public int keyLabel;
    /** Key margins in dp; xMarginBoth: the horizontal one applies to the function keys too. */
    public int xMargin = 2;
    public boolean xMarginBoth;
    public int yMargin = 4;

    /** The effect shown when a key is pressed; type 0 = none. */
    public static class ButtonEffect implements Serializable {
        public int type;
        public int id;
    }
}
