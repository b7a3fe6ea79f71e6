/*
 * Turns an inflated view into FragmentSuggestionsWebViewBinding and serves as the binding factory
 * for SuggestionsWebViewFragment.
 */
package nz.co.zenteto.app_component.recommendation

import android.view.View
import nz.co.zenteto.databinding.FragmentSuggestionsWebViewBinding

internal object BindingFactory : (View) -> FragmentSuggestionsWebViewBinding {

    override fun invoke(p1: View) = FragmentSuggestionsWebViewBinding.bind(p1)
}
