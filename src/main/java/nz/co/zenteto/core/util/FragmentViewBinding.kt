package nz.co.zenteto.core.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * The Kotlin form of ViewBindingDelegatesKt.viewBinding: that file is a decompiled Java copy, which
 * carries no Kotlin metadata, so Kotlin code cannot call it as the Fragment extension it was.
 */
fun <T : ViewBinding> Fragment.viewBinding(factory: (View) -> T): ReadOnlyProperty<Fragment, T> =
    ViewBindingDelegatesKt.viewBinding(this, factory)
