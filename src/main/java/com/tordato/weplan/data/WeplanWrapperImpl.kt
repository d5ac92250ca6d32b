/*
 * Starts the Weplan SDK only when both credentials are non-blank, the user consents and fine
 * location is granted. tryInit checks these once. If only the permission is missing, it registers
 * a process-lifecycle observer that re-checks consent and permission on each app resume. That
 * observer calls firstInit the first time both hold, then removes itself. firstInit gives the SDK
 * builder the credentials and a callback that only logs success or failure.
 */
package com.tordato.weplan.data

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.zalrobex.weplansdk.WeplanSdk
import com.zalrobex.weplansdk.WeplanSdkCallback
import com.zalrobex.weplansdk.init.WeplanSdkException
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

class WeplanWrapperImpl(
    val application: Application,
    val clientId: String,
    val clientSecret: String,
    val getUserConsent: () -> Boolean
) : WeplanWrapper {
    val hasLocationPermission: Boolean
        get() = ContextCompat.checkSelfPermission(
            application,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    val hasClientCredentials: Boolean
        get() = clientId.isNotBlank() && clientSecret.isNotBlank()

    /**
     * Returns false without asking the SDK when either credential is blank.
     */
    override fun isSdkProcess(): Boolean =
        hasClientCredentials && WeplanSdk.isSdkProcess(application)

    override fun tryInit() {
        // Without consent nothing happens and no observer is registered, so consent given later
        // needs another tryInit call.
        if (!hasClientCredentials) return
        if (getUserConsent()) {
            if (hasLocationPermission) {
                firstInit()
            } else {
                observeLocationPermission()
            }
        }
    }

    fun firstInit() {
        // firstInit is public and can be called without tryInit, so the credential check is
        // repeated here.
        if (!hasClientCredentials) return
        WeplanSdk.withContext(application)
            .withClientId(clientId)
            .withClientSecret(clientSecret)
            .listening(object : WeplanSdkCallback {
                override fun onSdkInit() {
                    Timber.d("Weplan init success")
                }

                override fun onSdkError(error: WeplanSdkException) {
                    Timber.w("Weplan init error => $error")
                }
            })
            .enable()
    }

    fun observeLocationPermission() {
        // Once set, this flag makes any further onResume on this observer skip initialisation.
        val once = AtomicBoolean(false)
        val processLifecycle = ProcessLifecycleOwner.get().lifecycle
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                val hasUserConsent = getUserConsent()
                if (!once.get() && hasUserConsent && hasLocationPermission) {
                    once.set(true)
                    firstInit()
                    processLifecycle.removeObserver(this)
                }
            }
        }
        // If the process is already resumed, the observer gets onResume right after registering,
        // so a permission granted meanwhile is picked up at once.
        processLifecycle.addObserver(observer)
    }
}
