/*
 * Provides a read-only property delegate that builds a fragment's ViewBinding from the fragment's
 * root view on first read, using the given factory, and keeps it while the view lifecycle lasts.
 * When it caches a binding, the delegate registers itself as an observer on the view lifecycle
 * owner. Its onDestroy drops the cache, so the first read after a new view is created builds a
 * fresh binding. Reads must happen while the fragment has a view, because a cache miss calls
 * requireView.
 */
package nz.co.zenteto.core.util;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class ViewBindingDelegatesKt {
    public static final <T extends ViewBinding> ReadOnlyProperty<Fragment, T> viewBinding(final Fragment fragment, final Function1<? super View, ? extends T> factory) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(factory, "factory");
        /* caches the binding until the view lifecycle owner reports back */
        final class BindingDelegate implements ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
            /**
             * Null until the first read, and null again after the view lifecycle's onDestroy.
             */
            private T cachedBinding;

            @Override
            public T getValue(Fragment thisRef, KProperty<?> property) {
                Intrinsics.checkNotNullParameter(thisRef, "thisRef");
                Intrinsics.checkNotNullParameter(property, "property");
                T binding = this.cachedBinding;
                if (binding == null) {
                    View view = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(view, "requireView()");
                    binding = factory.invoke(view);
                    // Any state except DESTROYED passes this check. A binding made after
                    // destruction is still returned but is not cached, so each such read builds it
                    // again.
                    if (fragment.getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
                        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
                        this.cachedBinding = binding;
                    }
                }
                return binding;
            }

            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                Intrinsics.checkNotNullParameter(owner, "owner");
                // Clearing the cache here stops the binding of a destroyed view from being
                // returned once the fragment has a new view.
                this.cachedBinding = null;
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }
        }
        return new BindingDelegate();
    }
}
