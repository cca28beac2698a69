package diysave;

/** The DIY save screen's state: PURCHASE until the rewarded ad unlocks the theme, then APPLY. */
public enum DiyThemeSaveState {
    /**
     * Declaration order fixes ordinal(); reordering the constants changes their ordinal values.
     */
    APPLY,
    PURCHASE
}
