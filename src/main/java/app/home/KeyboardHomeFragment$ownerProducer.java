package app.home;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/** The owner of the home's view model: the fragment itself. */
public final class KeyboardHomeFragment$ownerProducer implements Function0<Fragment> {
    public final Fragment fragment;

    public KeyboardHomeFragment$ownerProducer(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Fragment invoke() {
        return fragment;
    }
}
