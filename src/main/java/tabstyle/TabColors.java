package tabstyle;

import kotlin.Pair;

/** The home tabs' title style: colours and scales, first of the selected tab, then of the others. */
public final class TabColors {
    /**
     * 1.1f: the selected title is 10% larger than the others.
     */
    public static final Pair<Float, Float> defaultScale = new Pair<>(1.1f, 1.0f);

    public static Pair<Integer, Integer> defaultColors() {
        return new Pair<>(0xFFD81B60, 0xFF616161);
    }
}
