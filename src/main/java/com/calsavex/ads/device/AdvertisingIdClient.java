/*
 * Retrieves the device advertising identifier and a tracking flag over a raw binder connection.
 * fetchAdInfo checks that it is off the main thread and that the store package is installed, then
 * binds to the identifier service. It then blocks in BinderConnection.takeBinder until
 * onServiceConnected hands over the binder through a one-slot queue. AdvertisingIdService runs two
 * hand-built parcel transactions on that binder, and their results are packed into an immutable
 * AdInfo before the service is unbound.
 */
package com.calsavex.ads.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdClient {

    public static AdInfo fetchAdInfo(Context context) throws Exception {
        // The method blocks while it waits for the service callback, and that callback is
        // delivered on the main thread, so waiting there would never let the binder arrive.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageInfo throws PackageManager.NameNotFoundException when the package is
            // absent. It is rethrown unchanged, so callers see that exception rather than an
            // IOException.
            packageManager.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }

        AdvertisingIdClient.BinderConnection connection = new AdvertisingIdClient.BinderConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running. A
        // false result still needs an unbind, which the else branch does before raising
        // IOException.
        boolean bindResult = context.bindService(intent, connection, 1);
        if (bindResult) {
            try {
                // takeBinder blocks until onServiceConnected fires. Both transactions must finish
                // before the finally block unbinds, since the binder is not used after that.
                AdvertisingIdClient.AdvertisingIdService service = new AdvertisingIdClient.AdvertisingIdService(connection.takeBinder());
                // Arguments run left to right, so the identifier is fetched first, and the flag
                // returned by transaction 2 becomes limitAdTracking.
                return new AdvertisingIdClient.AdInfo(service.getAdvertisingId(), service.setOptOutStatus(true));
            } catch (Exception e) {
                throw e;
            } finally {
                context.unbindService(connection);
            }
        } else {
            context.unbindService(connection);
            throw new IOException("Google Play connection failed");
        }
    }

    public static final class AdvertisingIdService implements IInterface {
        public IBinder binder;

        public AdvertisingIdService(IBinder binder) {
            this.binder = binder;
        }

        /**
         * Sends transaction code 1 with only the interface token. readException rethrows any
         * exception the service wrote into the reply before the string is read. Both parcels are
         * recycled in finally even when the call fails.
         */
        public final String getAdvertisingId() throws RemoteException {
            Parcel inParcel = Parcel.obtain();
            Parcel outParcel = Parcel.obtain();

            String resultStr;
            try {
                inParcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, inParcel, outParcel, 0);
                outParcel.readException();
                resultStr = outParcel.readString();
            } finally {
                outParcel.recycle();
                inParcel.recycle();
            }

            return resultStr;
        }

        /**
         * Transaction code 2 carries the boolean as int 1 or 0 after the token. The reply int is
         * read back as a boolean, where any nonzero value means true.
         */
        public final boolean setOptOutStatus(boolean optOut) throws RemoteException {
            Parcel inParcel = Parcel.obtain();
            Parcel outParcel = Parcel.obtain();

            boolean limitAdTracking;
            try {
                inParcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                inParcel.writeInt(optOut ? 1 : 0);
                this.binder.transact(2, inParcel, outParcel, 0);
                outParcel.readException();
                limitAdTracking = 0 != outParcel.readInt();
            } finally {
                outParcel.recycle();
                inParcel.recycle();
            }

            return limitAdTracking;
        }

        public final IBinder asBinder() {
            return this.binder;
        }
    }

    /**
     * Immutable pair of the two reply values. advertisingId may be null if the service replied
     * with a null string.
     */
    public static final class AdInfo {
        public final String advertisingId;

        public final boolean limitAdTracking;

        public AdInfo(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTrackingEnabled;
        }

        public String getId() {
            return this.advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTracking;
        }
    }

    public static final class BinderConnection implements ServiceConnection {
        /**
         * Prevents a second takeBinder call, which would wait on the queue for another
         * onServiceConnected call.
         */
        public boolean alreadyTaken = false;
        /**
         * Capacity 1 passes the binder from the callback thread to the waiting caller, and put
         * blocks while a binder is already queued.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        public IBinder takeBinder() throws InterruptedException {
            if (this.alreadyTaken) {
                throw new IllegalStateException();
            } else {
                this.alreadyTaken = true;
                return this.binderQueue.take();
            }
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If this thread is interrupted, the binder is not queued.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
                // intentionally ignored
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // ignore
        }
    }
}
