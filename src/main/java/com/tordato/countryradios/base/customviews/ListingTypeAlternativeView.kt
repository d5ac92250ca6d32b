/*
 * Shows a two-button toggle between list and grid layouts and reports the user's choice through a
 * single optional listener. The selected flags on the two buttons mirror the useGrid field, and
 * changeState is the one place that updates them together. Code can set the state with or without
 * a callback, while taps on either button always notify.
 */
package com.tordato.countryradios.base.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.garlano.android.getInflater
import com.tordato.countryradios.databinding.CrIncludeListFormatAlternativeBinding

class ListingTypeAlternativeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes)
{
    private val binding = CrIncludeListFormatAlternativeBinding.inflate(context.getInflater(), this)
    private var useGrid = false

    init {
        // Starts in list mode without notifying. The listener field is declared below, so its null
        // initializer runs after this block.
        changeState(useGrid, false)
        initButtonListeners()
    }

    private var selectedListener: OnListTypeSelected? = null

    /**
     * Pass false for notifyListener to sync the toggle from outside without the listener firing
     * again.
     */
    fun setListType(useGrid: Boolean, notifyListener: Boolean) = changeState(useGrid, notifyListener)

    fun setOnListTypeSelected(listener: OnListTypeSelected?) {
        selectedListener = listener
    }

    fun initButtonListeners() {
        binding.ibListingTypeList.setOnClickListener { changeState(false, true) }
        binding.ibListingTypeGrid.setOnClickListener { changeState(true, true) }
    }

    fun changeState(useGrid: Boolean, notifyListener: Boolean) {
        this.useGrid = useGrid
        // Exactly one of the two buttons is marked selected at any time.
        binding.ibListingTypeList.isSelected = !useGrid
        binding.ibListingTypeGrid.isSelected = useGrid
        if (notifyListener) {
            selectedListener?.onTypeSelected(useGrid)
        }
    }

    /**
     * Enables or disables both buttons along with the container, so neither button stays clickable
     * while the view is disabled.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.ibListingTypeList.isEnabled = enabled
        binding.ibListingTypeGrid.isEnabled = enabled
        super.setEnabled(enabled)
    }

    fun interface OnListTypeSelected {
        fun onTypeSelected(gridSelected: Boolean)
    }
}
