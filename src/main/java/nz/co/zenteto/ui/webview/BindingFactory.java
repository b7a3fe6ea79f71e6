/*
 * Turns an already inflated View into a GenericWebviewLayoutBinding through the generated bind
 * method, as a one-argument Kotlin function. The single shared INSTANCE holds no state, so every
 * caller can use it.
 */
package nz.co.zenteto.ui.webview;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nz.co.zenteto.databinding.GenericWebviewLayoutBinding;

final class BindingFactory extends Lambda<GenericWebviewLayoutBinding> implements Function1<View, GenericWebviewLayoutBinding> {
    public static final BindingFactory INSTANCE = new BindingFactory();

    BindingFactory() {
        super(1);
    }

    @Override
    public final GenericWebviewLayoutBinding invoke(View view) {
        return GenericWebviewLayoutBinding.bind(view);
    }
}
