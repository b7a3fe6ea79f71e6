/*
 * Turns an inflated explore view into its generated FragmentExploreBinding. It is shaped as a
 * one-argument Kotlin function so ExploreFragment can hand the shared INSTANCE to its view-binding
 * delegate.
 */
package nz.co.zenteto.app_component.navigation.tabs;

import android.view.View;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import nz.co.zenteto.databinding.FragmentExploreBinding;

final class ExploreBindingFactory extends Lambda<FragmentExploreBinding> implements Function1<View, FragmentExploreBinding> {

    /**
     * One shared instance suffices because invoke keeps no state between calls.
     */
    public static final ExploreBindingFactory INSTANCE = new ExploreBindingFactory();

    ExploreBindingFactory() {
        // An arity of 1 matches the single View argument of invoke.
        super(1);
    }

    @Override
    @NonNull
    public final FragmentExploreBinding invoke(@NonNull View view) {
        Intrinsics.checkNotNullParameter(view, "p0");
        return FragmentExploreBinding.bind(view);
    }
}
