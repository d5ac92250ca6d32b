// Stand-in for Firebase Cloud Messaging's service: there is no push backend here; the app's subclass gets
// onNewToken, on a thread of its own, when it is started with a new registration token (by the stand-in's
// auto-init, FirebaseInitProvider, on the first start) or when a test hands it one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** The action of the intent that brings a new token (its extra "token"). */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            new Thread(() -> {
                onNewToken(token);
                stopSelf(startId);
            }, "Firebase-Messaging-Intent-Handle").start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
