/*
 * Closes the ThemeDetailActivity it was built with by calling finish on click.
 */
package com.bralerix.ui.themes.detail;

import android.view.View;

/** Detail page's close button: finishes the page. */
public final class CloseClickListener implements View.OnClickListener {
    private final ThemeDetailActivity activity;

    public CloseClickListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
