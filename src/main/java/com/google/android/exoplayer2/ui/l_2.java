package com.google.android.exoplayer2.ui;

import android.view.View;

import com.bralerix.ui.tryout.TryToolBarLayout;

/** The app's click listener (not ExoPlayer's): the tryout toolbar's back calls its navigation listener. */
public final class l_2 implements View.OnClickListener {
    public final TryToolBarLayout target;

    public l_2(TryToolBarLayout target, int type) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (target.navigationListener != null) {
            target.navigationListener.invoke();
        }
    }
}
