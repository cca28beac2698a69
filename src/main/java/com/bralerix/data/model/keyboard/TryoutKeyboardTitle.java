package com.bralerix.data.model.keyboard;

import com.bralerix.data.model.TitleItem;

/** The time row at the top of the tryout list. */
public class TryoutKeyboardTitle extends TitleItem {
    /**
     * The time string becomes the title text the row shows.
     */
    public TryoutKeyboardTitle(int type, String time) {
        super(time);
    }
}
