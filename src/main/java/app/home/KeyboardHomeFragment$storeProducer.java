package app.home;

import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The view-model store of the owner that the owner producer gives. */
public final class KeyboardHomeFragment$storeProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    public final KeyboardHomeFragment$ownerProducer ownerProducer;

    public KeyboardHomeFragment$storeProducer(KeyboardHomeFragment$ownerProducer ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public ViewModelStore invoke() {
        return ownerProducer.invoke().getViewModelStore();
    }
}
