/*
 * A zero-argument function that always returns the fragment it was built with. ExploreFragment
 * uses it as the owner producer for its view-model store and factory lookups.
 */
package nz.co.zenteto.app_component.navigation.tabs;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
