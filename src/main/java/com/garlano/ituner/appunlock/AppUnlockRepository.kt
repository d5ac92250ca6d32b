/*
 * Declares the operations for reading, setting and clearing the app's purchased-unlock flag.
 */
package com.garlano.ituner.appunlock

interface AppUnlockRepository {

    fun isAppPurchased(): Boolean

    fun purchasedInApp()

    fun purchaseVerificationFailed()
}
