package sound;

import android.content.Context;
import android.media.AudioManager;

/** The keyboard's key sound: the effect played on a key press, null when silent. */
public final class SoundEffects {
    /**
     * One instance for the app, so the chosen sound holds wherever it is read.
     */
    private static final SoundEffects INSTANCE = new SoundEffects();
    public Effect current;

    public static SoundEffects getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the key sound; null makes the keyboard silent.
     */
    public void Sound(Effect effect) {
        current = effect;
    }

    /** One of the system's key-press sounds (AudioManager.FX_*) at a volume (0..1). */
    public static final class Effect {
        public final int fx;
        /**
         * Full volume until init gives another value in 0..1.
         */
        public float volume = 1f;

        public Effect(int fx) {
            this.fx = fx;
        }

        public void init(float volume) {
            this.volume = volume;
        }

        public void play(Context context) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(fx, volume);
        }
    }
}
