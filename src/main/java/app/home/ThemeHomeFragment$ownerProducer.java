package app.home;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

/** The owner of ThemeHomeFragment's view model: the fragment itself. */
public final class ThemeHomeFragment$ownerProducer implements Function0<ViewModelStoreOwner> {
    private final ThemeHomeFragment fragment;

    public ThemeHomeFragment$ownerProducer(ThemeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ViewModelStoreOwner invoke() {
        return fragment;
    }
}
