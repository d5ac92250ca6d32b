/*
 * Holds a fragment's view binding, set by the fragment and cleared whenever its view is destroyed,
 * so a binding from an old view is not returned.
 */
package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentViewBinding<T : ViewBinding>(fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var binding: T? = null

    init {
        fragment.observeOnDestroyView { binding = null }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Reading before assignment or after the view is destroyed throws IllegalStateException.
        return binding ?: error("${FragmentViewBinding::class.java.simpleName} must only be used while the view isn't destroyed")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
    }
}
