/*
 * Holds a delay in seconds and, for each position, a list of candidate item kinds.
 */
package com.garlano.ituner.usecases.playables.suggestions

data class SuggestionsRemoteData(
    val scheduleDelaySeconds: Int,
    val positions: List<List<ItemType>>
) {
    sealed interface ItemType {
        object Recent : ItemType
        object Favorite : ItemType
        object Recommended : ItemType
        object Tops : ItemType
        /**
         * Names one specific playable by its id.
         */
        data class CustomPlayable(val id: Long) : ItemType
    }
}
