package com.google.gson.internal;

import android.view.View;

import com.bralerix.plugin.manager.App;

import analytics.Analytics;
import event.Event;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * The app's shared helpers: hiding and showing views, starting a coroutine block in a scope, and
 * sending an analytics event through the shared instance j.
 */
public final class f {
    public static final f j = new f();

    /** Hides the view so that it takes up no space. */
    public static void I(View view) {
        view.setVisibility(View.GONE);
    }

    /** Shows the view. */
    public static void g0(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /** Launches the block in the scope; a null context means the scope's own. */
    public static Job R(CoroutineScope scope, CoroutineContext context, Function2 block, int flags) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context,
                CoroutineStart.DEFAULT, block);
    }

    public void v(String page, String action, Event.EventParams params) {
        Analytics.trackEvent(App.getContext(), page, action, params);
    }
}
