package com.bralerix.data.model.keyboard;

import com.bralerix.data.model.TitleItem;

/** The time row at the top of the tryout list. */
public class TryoutKeyboardTitle extends TitleItem {
    public final int type;

    public TryoutKeyboardTitle(int type, String time) {
        super(time);
        this.type = type;
    }
}
