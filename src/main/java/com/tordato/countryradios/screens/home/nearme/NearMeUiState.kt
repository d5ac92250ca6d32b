/*
 * Models the near-me screen states: loading, a radio list, an unknown failure with its throwable,
 * a first permission request, and a location failure.
 */
package com.tordato.countryradios.screens.home.nearme

import com.garlano.mytuner.dataprovider.db.objects.Radio

interface NearMeUiState {
    object Loading : NearMeUiState

    data class Success(
        @JvmField
        val hasPermission: Boolean,
        @JvmField
        val data: List<Radio>
    ) : NearMeUiState

    data class FailedUnknown(
        @JvmField
        val hasPermission: Boolean,
        @JvmField
        val throwable: Throwable
    ) : NearMeUiState

    object RequestPermissionFirstTime : NearMeUiState

    object FailedLocation : NearMeUiState
}
