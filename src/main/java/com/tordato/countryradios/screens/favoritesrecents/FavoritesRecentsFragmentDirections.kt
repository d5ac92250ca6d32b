/*
 * Exposes the global navigation action to the favorites reordering screen; the private constructor
 * blocks instantiation.
 */
package com.tordato.countryradios.screens.favoritesrecents

import androidx.navigation.NavDirections
import com.tordato.countryradios.CrNavGraphMainDirections

class FavoritesRecentsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToReorderFavorites(): NavDirections =
        CrNavGraphMainDirections.actionGlobalToReorderFavorites()
  }
}
