/*
 * Answers a Kotlin Function0 with the activity's ViewModelStore, fetched on each invoke, so view
 * models made through it live as long as that store.
 */
package com.bralerix.ui.tryout;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/** The tryout's view-model store. */
public final class ViewModelStoreProducer implements Function0<ViewModelStore> {
    public final TryoutKeyboardActivity activity;

    public ViewModelStoreProducer(TryoutKeyboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewModelStore invoke() {
        return activity.getViewModelStore();
    }
}
