/*
 * Bound service exposing the stored OpenUDID to other processes. Every transaction, whatever its
 * code, is answered with the caller's int followed by the id from the private openudid_prefs
 * preferences, or null if none is stored.
 */
package com.garlano.mytuner.dataprovider.helpers.openudid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDID_service extends Service {

    @Override
    public IBinder onBind(Intent intent) {

        // Echoes the caller's int and replies with the stored OpenUDID
        return new Binder() {
            @Override
            public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                SharedPreferences preferences = getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
                reply.writeInt(data.readInt());
                reply.writeString(preferences.getString("openudid", null));
                return true;
            }
        };
    }
}
