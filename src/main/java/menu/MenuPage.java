package menu;

import android.content.Context;
import android.view.View;

/** A page of the keyboard's menu: it builds its own view. */
public abstract class MenuPage {
    /**
     * The page builds its view from the given context.
     */
    public abstract View createView(Context context);
}
