// Stand-in for Firebase Cloud Messaging's service: there is no push backend here; the app's subclass gets
// onNewToken when the system (or a test) hands it a registration token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
