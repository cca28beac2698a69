package com.google.android.exoplayer2.ui;

import android.view.View;
import com.bralerix.ui.themes.detail.ThemeDetailActivity;

/** Detail page's close button (case 10, the only one): finishes the page. */
public final class g_2 implements View.OnClickListener {
    private final ThemeDetailActivity activity;

    public g_2(ThemeDetailActivity activity, int type) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
