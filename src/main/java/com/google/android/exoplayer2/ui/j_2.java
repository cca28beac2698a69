package com.google.android.exoplayer2.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;

/** Type 4: a click on the preview's apply button calls the callback with true. */
public final class j_2 implements View.OnClickListener {
    public final Function1 callback;

    public j_2(Function1 callback, int type) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.invoke(Boolean.TRUE);
    }
}
