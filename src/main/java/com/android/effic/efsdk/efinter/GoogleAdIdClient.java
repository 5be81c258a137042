/*
 * Binds to Google Play services' advertising id service, waits on BinderConnection for its binder,
 * makes two raw binder calls and then unbinds in every case. The first reply is read as the id
 * string; the second is read as an int, where nonzero means limit tracking is on.
 */
package com.android.effic.efsdk.efinter;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Asks Google Play services' advertising id service for the id and its limit-tracking flag.
 * Blocking: not on the main thread.
 */
final class GoogleAdIdClient {
    static AdIdInfo getAdIdInfo(Context context) throws Exception {
        BinderConnection connection = new BinderConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // When nothing matches the intent the binding fails at once, so the method throws instead
        // of waiting for a binder that will not come.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("advertising id service not found");
        }
        try {
            IBinder binder = connection.takeBinder();
            return new AdIdInfo(call(binder, 1, false).readString(), call(binder, 2, true).readInt() != 0);
        } finally {
            context.unbindService(connection);
        }
    }

    private static Parcel call(IBinder binder, int code, boolean withArg) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (withArg) {
            data.writeInt(1);
        }
        binder.transact(code, data, reply, 0);
        // readException rethrows any exception the service wrote into the reply before the caller
        // reads a result.
        reply.readException();
        data.recycle();
        return reply;
    }
}
