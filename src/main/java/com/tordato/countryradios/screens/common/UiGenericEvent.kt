/*
 * Screen-wide events saying the list presentation type or the user selectables changed.
 */
package com.tordato.countryradios.screens.common

sealed class UiGenericEvent {
    object ListPresentationTypeChanged: UiGenericEvent()
    object UserSelectableChanged: UiGenericEvent()
}
