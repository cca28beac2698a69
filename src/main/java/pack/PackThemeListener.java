package pack;

/** Told when a theme pack has been installed. */
public interface PackThemeListener {
    /**
     * theme is typed Object, so any kind of theme can be passed.
     */
    void onInstalled(Object theme);
}
