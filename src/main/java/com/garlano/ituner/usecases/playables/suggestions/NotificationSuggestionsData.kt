/*
 * Carries a schedule delay in seconds plus exactly four radios, one per suggestion position.
 */
package com.garlano.ituner.usecases.playables.suggestions

import com.garlano.mytuner.dataprovider.db.objects.Radio

data class NotificationSuggestionsData(
    val scheduleDelaySeconds: Int,
    val position1: Radio,
    val position2: Radio,
    val position3: Radio,
    val position4: Radio,
)
