// Stand-in for androidx.activity:activity-ktx's viewModels (served only by Google's Maven repository, not reachable here): a lazy view model of the activity's store, made by the given factory or the activity's default one.
package androidx.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

inline fun <reified VM : ViewModel> ComponentActivity.viewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    val factoryPromise = factoryProducer ?: { defaultViewModelProviderFactory }
    return ViewModelLazy(VM::class, { viewModelStore }, factoryPromise)
}
