/*
 * Builds a broadcast PendingIntent aimed explicitly at InterestReceiver, with action "auto_start"
 * and a boolean extra keyed by the request code.
 */
package com.garlano.mytunerlib.contract.impl;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garlano.mytunerlib.broadcastreceiver.InterestReceiver;

// Builds the "auto_start" broadcast PendingIntent for InterestReceiver
public abstract class InterestAlarms {

    public static PendingIntent buildPendingIntent(Context context, int requestCode) {
        Intent intent = new Intent("auto_start");
        // The explicit component limits delivery to InterestReceiver, and the application context
        // supplies the package name.
        intent.setComponent(new ComponentName(context.getApplicationContext(), InterestReceiver.class));
        String valueOf = String.valueOf(requestCode);
        // The extra key is the request code as text, so code 7 sets the extra "7" to true.
        intent.putExtra(valueOf, true);
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT on API 31+, otherwise FLAG_UPDATE_CURRENT
        int i = Build.VERSION.SDK_INT >= 31 ? 167772160 : 134217728;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, i);
        return pendingIntent;
    }
}
