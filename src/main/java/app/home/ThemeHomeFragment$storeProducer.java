package app.home;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/** The view model store of the owner that ownerProducer gives. */
public final class ThemeHomeFragment$storeProducer implements Function0<ViewModelStore> {
    private final Function0<ViewModelStoreOwner> ownerProducer;

    public ThemeHomeFragment$storeProducer(Function0<ViewModelStoreOwner> ownerProducer) {
        this.ownerProducer = ownerProducer;
    }

    @Override
    public ViewModelStore invoke() {
        return ownerProducer.invoke().getViewModelStore();
    }
}
