/*
 * Answers a Kotlin Function0 with the activity's default view-model factory, looked up on each
 * invoke rather than held.
 */
package com.bralerix.ui.tryout;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/** The tryout's view-model factory: the activity's default one. */
public final class ViewModelFactory implements Function0<ViewModelProvider.Factory> {
    public final TryoutKeyboardActivity activity;

    public ViewModelFactory(TryoutKeyboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return activity.getDefaultViewModelProviderFactory();
    }
}
