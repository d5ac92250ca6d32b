package com.zalrobex.weplansdk

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.init.WeplanSdkException

/**
 * The network-measurement SDK's entry point: `withContext(app).withClientId(..).withClientSecret(..).listening(..)
 * .enable()` starts it with the client's credentials, [disable] stops it.
 */
object WeplanSdk {

    @Volatile
    internal var credentials: SdkCredentials? = null
        private set

    fun withContext(application: Application) = Builder(application)

    /** Stops the SDK: it forgets the credentials that enable() kept. */
    fun disable(context: Context) {
        Logger.info("Disabling WeplanSdk")
        credentials = null
    }

    /** Whether this process is one that the SDK's own components run in (none of them names a process of its own). */
    fun isSdkProcess(context: Context): Boolean {
        val process = Application.getProcessName()
        val info = context.packageManager.getPackageInfo(context.packageName,
            android.content.pm.PackageManager.GET_SERVICES)
        return info.services.orEmpty().any {
            it.name.startsWith("com.zalrobex.") && it.processName != context.packageName && it.processName == process
        }
    }

    class Builder internal constructor(private val application: Application) {
        private var clientId = ""
        private var clientSecret = ""
        private var callback: WeplanSdkCallback? = null

        fun withClientId(clientId: String) = apply { this.clientId = clientId }

        fun withClientSecret(clientSecret: String) = apply { this.clientSecret = clientSecret }

        fun listening(callback: WeplanSdkCallback) = apply { this.callback = callback }

        /** Starts the SDK with the credentials and tells the callback on the main thread. */
        fun enable() {
            Logger.info("Enabling WeplanSdk for client %s", clientId)
            WeplanDateUtils.init(application)
            val main = Handler(Looper.getMainLooper())
            if (clientId.isBlank() || clientSecret.isBlank()) {
                main.post { callback?.onSdkError(WeplanSdkException("Client id and secret are required")) }
                return
            }
            credentials = SdkCredentials(clientId, clientSecret)
            main.post { callback?.onSdkInit() }
        }
    }
}
