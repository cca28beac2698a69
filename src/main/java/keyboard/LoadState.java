package keyboard;

/** The load state of the home's categories, shown on its status view. */
public enum LoadState {
    /**
     * While the categories are being fetched; ERROR and SUCCESS are the two outcomes.
     */
    LOADING,
    ERROR,
    SUCCESS
}
