/*
 * Abstracts requesting and releasing audio focus; changes reach a listener, with losses classed as
 * permanent, short, or short with ducking allowed.
 */
package com.garlano.ituner.media.service2.dependencies.audiofocus

interface AudioFocusManager {
    fun requestFocus(focusListener: OnFocusListener): Boolean
    fun abandonFocus()

    interface OnFocusListener {
        fun onFocusGained()
        fun onFocusLost(type: LostFocusType)
    }

    enum class LostFocusType {
        PERMANENT, SHORT, SHORT_CAN_DUCK
    }
}
