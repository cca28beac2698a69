package effect;

import android.media.AudioManager;

import sound.SoundEffects;

/** Maps a theme's values to the keyboard's effects. */
public final class TypeMappingUtils {
    /**
     * Indexed by sound - 1, so this order is the theme's numbering: 1 is FX_KEY_CLICK, 5 is
     * FX_KEYPRESS_RETURN.
     */
    private static final int[] SOUNDS = {AudioManager.FX_KEY_CLICK, AudioManager.FX_KEYPRESS_STANDARD,
            AudioManager.FX_KEYPRESS_SPACEBAR, AudioManager.FX_KEYPRESS_DELETE, AudioManager.FX_KEYPRESS_RETURN};

    private TypeMappingUtils() {
    }

    /** The key sound of a theme's sound 1..5; null for 0 (none) or an unknown one. */
    public static SoundEffects.Effect maybeSoundEffects(int sound) {
        return sound >= 1 && sound <= SOUNDS.length ? new SoundEffects.Effect(SOUNDS[sound - 1]) : null;
    }
}
