/*
 * A RecyclerView grid layout manager that works like GridLayoutManager, except that any Throwable
 * thrown while laying out children is caught and discarded, so it never reaches the caller.
 */
package com.tordato.countryradios.base.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentGridLayoutManager : GridLayoutManager {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, spanCount: Int) : super(context, spanCount)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (ignored: Throwable) {
            // layout errors are swallowed on purpose
        }
    }

}
