package nz.co.zenteto.app_component.recommendation

import android.view.View
import nz.co.zenteto.databinding.FragmentDaynamicActivitiesContentBinding

/**
 * Used by viewBinding to bind this fragment's root view to its generated binding class.
 */
internal object BindingFactory : (View) -> FragmentDaynamicActivitiesContentBinding {

    override fun invoke(p1: View) = FragmentDaynamicActivitiesContentBinding.bind(p1)
}
