/*
 * First step of the rating prompt. It inflates a view with yes and no buttons and reports the tap
 * as true or false to its host. The host must implement Listener, which is checked when the
 * fragment attaches, and the reference is cleared when it detaches.
 */
package com.tordato.countryradios.screens.rater

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.garlano.android.fragment.viewBinding
import com.tordato.countryradios.databinding.FragmentRaterEnjoyBinding

class RaterEnjoyFragment : Fragment() {

    private var listener: Listener? = null
    var binding: FragmentRaterEnjoyBinding by viewBinding()

    interface Listener {
        fun onEnjoyResult(enjoyed: Boolean)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement Listener fails at once with a
        // RuntimeException, not later on a click.
        if (context is Listener) {
            listener = context
        } else {
            throw RuntimeException("Context must be of type EnjoyListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to a finished host. The safe calls in the
        // click handlers then do nothing if a tap arrives after detach.
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRaterEnjoyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Yes reports true, no reports false. Both go through the same callback.
        binding.tvRaterYes.setOnClickListener { listener?.onEnjoyResult(true) }
        binding.tvRaterNo.setOnClickListener { listener?.onEnjoyResult(false) }
    }
}
