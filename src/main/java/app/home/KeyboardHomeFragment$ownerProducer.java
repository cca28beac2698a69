package app.home;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The owner of the home's view model: the fragment itself. */
public final class KeyboardHomeFragment$ownerProducer extends Lambda<Fragment> implements Function0<Fragment> {
    public final Fragment fragment;

    public KeyboardHomeFragment$ownerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Fragment invoke() {
        return fragment;
    }
}
