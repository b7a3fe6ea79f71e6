/*
 * Supplies the ViewModelProvider.Factory for ExploreFragment's lazy view model. It asks the owner
 * producer for an owner and uses that owner's default factory when the owner offers one. Otherwise
 * it falls back to the fragment's own default factory.
 */
package nz.co.zenteto.app_component.navigation.tabs;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final Fragment fragment;
    final Function0 ownerProducer;

    public ViewModelFactoryProvider(Function0 ownerProducer, Fragment fragment) {
        super(0);
        this.ownerProducer = ownerProducer;
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory factory = null;
        // With FragmentProvider the owner is the fragment itself, so both paths reach the same
        // fragment's factory.
        Object owner = this.ownerProducer.invoke();
        // An owner that offers no default factory is treated like a null factory, so the fragment
        // fallback applies.
        if (!(owner instanceof HasDefaultViewModelProviderFactory)) {
            owner = null;
        }
        HasDefaultViewModelProviderFactory factoryOwner = (HasDefaultViewModelProviderFactory) owner;
        if (factoryOwner != null) {
            factory = factoryOwner.getDefaultViewModelProviderFactory();
        }
        if (factory == null) {
            factory = this.fragment.getDefaultViewModelProviderFactory();
        }
        Intrinsics.checkNotNullExpressionValue(factory, "(ownerProducer() as? Has…tViewModelProviderFactory");
        return factory;
    }
}
