package app.home;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/** The view-model store of the owner that the owner producer gives. */
public final class KeyboardHomeFragment$storeProducer implements Function0<ViewModelStore> {
    public final KeyboardHomeFragment$ownerProducer ownerProducer;

    public KeyboardHomeFragment$storeProducer(KeyboardHomeFragment$ownerProducer ownerProducer) {
        this.ownerProducer = ownerProducer;
    }

    @Override
    public ViewModelStore invoke() {
        return ownerProducer.invoke().getViewModelStore();
    }
}
