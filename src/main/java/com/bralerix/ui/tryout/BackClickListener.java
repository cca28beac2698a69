/*
 * On click, runs the toolbar's navigation listener, read at click time so one set after
 * construction works; with none set, the click does nothing.
 */
package com.bralerix.ui.tryout;

import android.view.View;

/** The tryout toolbar's back calls its navigation listener. */
public final class BackClickListener implements View.OnClickListener {
    public final TryToolBarLayout target;

    public BackClickListener(TryToolBarLayout target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (target.navigationListener != null) {
            target.navigationListener.invoke();
        }
    }
}
