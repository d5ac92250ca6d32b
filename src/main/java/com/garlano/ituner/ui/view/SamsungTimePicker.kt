/*
 * Wraps the platform TimePicker so that a failure inside its handling of a layout-direction change
 * is not thrown. The shorter constructors forward to the four-argument one, filling in the
 * platform time picker style and a zero style resource.
 */
package com.garlano.ituner.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TimePicker

/**
 *  TimePicker that ignores any exception thrown by the framework
 *  while handling RTL property changes.
 */
class SamsungTimePicker: TimePicker {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        android.R.attr.timePickerStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        // runCatching catches any Throwable from the super call and discards the result, so the
        // failure is dropped silently instead of propagating out of the view.
        runCatching { super.onRtlPropertiesChanged(layoutDirection)  }
    }
}
