package nz.co.zenteto;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import nz.co.zenteto.databinding.FragmentErrorBinding;

/**
 * Function object handed to the view binding delegate; it turns the fragment's root view into a
 * FragmentErrorBinding. Function1 is implemented raw: FunctionReferenceImpl implements the raw
 * Function, and javac does not let a class inherit Function both raw and with arguments.
 */
final class BindingFunction extends FunctionReferenceImpl implements Function1 {
    public static final BindingFunction INSTANCE = new BindingFunction();

    BindingFunction() {
        // Arity 1 and the bind signature describe FragmentErrorBinding.bind for the function
        // reference.
        super(1, FragmentErrorBinding.class, "bind", "bind(Landroid/view/View;)Lnz/co/zenteto/databinding/FragmentErrorBinding;", 0);
    }

    public final FragmentErrorBinding invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "p0");
        // Expects a view whose layout holds the binding's views, here fragment_error.
        return FragmentErrorBinding.bind(view);
    }

    @Override
    public final Object invoke(Object view) {
        return invoke((View) view);
    }
}
