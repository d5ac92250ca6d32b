/*
 * Provides a view binding property delegate and a hook that runs a block whenever the fragment's
 * view is destroyed, attaching a fresh observer to each new view lifecycle.
 */
package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding() = FragmentViewBinding<T>(this)

fun Fragment.observeOnDestroyView(block: () -> Unit) = lifecycle.addObserver(object : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        // The fragment is the observer owner, so this stops on fragment destruction; null owners
        // between views are skipped.
        viewLifecycleOwnerLiveData.observe(this@observeOnDestroyView) { viewOwner ->
            viewOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) = block()
            })
        }
    }

    override fun onDestroy(owner: LifecycleOwner) = lifecycle.removeObserver(this)
})
