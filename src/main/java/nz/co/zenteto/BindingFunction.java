package nz.co.zenteto;

import android.view.View;

import databinding.FragmentErrorBinding;

import functions.Function1;

import internal.FunctionReferenceImpl;
import internal.Intrinsics;

/**
 * Function object handed to the view binding delegate; it turns the fragment's root view into a
 * FragmentErrorBinding.
 */
final class BindingFunction extends FunctionReferenceImpl implements Function1<View, FragmentErrorBinding> {
    public static final BindingFunction INSTANCE = new BindingFunction();

    BindingFunction() {
        // Arity 1 and the bind signature describe FragmentErrorBinding.bind for the function
        // reference.
        super(1, FragmentErrorBinding.class, "bind", "bind(Landroid/view/View;)Lnz/co/zenteto/databinding/FragmentErrorBinding;", 0);
    }

    @Override
    public final FragmentErrorBinding invoke(View view) {
        Intrinsics.f(view, "p0");
        // Expects a view whose layout holds the binding's views, here fragment_error.
        return FragmentErrorBinding.bind(view);
    }
}
