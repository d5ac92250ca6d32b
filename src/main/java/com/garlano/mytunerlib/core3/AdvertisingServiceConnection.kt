package com.garlano.mytunerlib.core3

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue

/**
 * A binding to the advertising id service: the service's action is [clickedPlayStopKey] and its package
 * [commandOnDisconnectedKey]; the binder that it hands over waits in [binders] for the one caller that takes it.
 */
class AdvertisingServiceConnection(
    private val executorService: ExecutorService,
    private val clickedPlayStopKey: String,
    private val commandOnDisconnectedKey: String,
) : ServiceConnection {
    var binderRetrieved = false
    val binders = LinkedBlockingQueue<IBinder>(1)

    /** Whether the service could be bound. */
    fun connect(context: Context): Boolean {
        val intent = Intent(clickedPlayStopKey).setPackage(commandOnDisconnectedKey)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.bindService(intent, Context.BIND_AUTO_CREATE, executorService, this)
        } else {
            context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service != null) binders.offer(service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {}
}
