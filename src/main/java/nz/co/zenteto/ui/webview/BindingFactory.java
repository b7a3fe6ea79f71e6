package nz.co.zenteto.ui.webview;

import android.view.View;

import databinding.GenericWebviewLayoutBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Turns the fragment's root view into its binding for the viewBinding delegate.
 */
final class BindingFactory extends FunctionReferenceImpl implements Function1<View, GenericWebviewLayoutBinding> {
    public static final BindingFactory INSTANCE = new BindingFactory();

    BindingFactory() {
        super(1, GenericWebviewLayoutBinding.class, "bind", "bind(Landroid/view/View;)Lnz/co/zenteto/databinding/GenericWebviewLayoutBinding;", 0);
    }

    @Override
    public final GenericWebviewLayoutBinding invoke(View view) {
        // Requires the view to be inflated from generic_webview_layout, as the fragment
        // constructor does.
        return GenericWebviewLayoutBinding.bind(view);
    }
}
