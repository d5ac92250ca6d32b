/*
 * Offers init, mask, unmask and exclude entry points that accept their arguments, do nothing and
 * return Unit.
 */
package com.garlano.fullstory

import android.view.View

object FSWrapper {

    @Suppress("UNUSED_PARAMETER")
    fun init(onError: (Throwable) -> Unit) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun mask(view: View): Unit =
        Unit 

    @Suppress("UNUSED_PARAMETER")
    fun unmask(view: View): Unit =
        Unit

    @Suppress("UNUSED_PARAMETER")
    fun exclude(view: View): Unit =
        Unit

}
