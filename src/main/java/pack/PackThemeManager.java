package pack;

/** Holds the one listener for installed theme packs. */
public final class PackThemeManager {
    public PackThemeListener listener;

    public static final class Holder {
        /**
         * Created when Holder is first used; class initialisation runs this once.
         */
        public static final PackThemeManager INSTANCE = new PackThemeManager();
    }
}
