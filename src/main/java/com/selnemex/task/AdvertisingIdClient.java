/*
 * Reads the advertising id by binding to the Google Play services identifier service and making
 * one raw binder call, blocking the calling thread until the service connects or ten seconds pass.
 * getInfo checks that it is off the main thread, then resolves and binds the service. It waits for
 * the binder that arrives through a one-slot queue, writes the interface token, transacts, and
 * reads the id string from the reply. Each failure surfaces as an exception, and once binding has
 * succeeded the parcels are recycled and the service unbound on every path.
 */
package com.selnemex.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.selnemex.model.AdvertisingIdInfo;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks the device's advertising id service (Google Play services) for the advertising id.
 * Throws when the device has no such service; the caller then goes on without an id.
 */
public final class AdvertisingIdClient {

	private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
	private static final String SERVICE_PACKAGE = "com.google.android.gms";
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	private AdvertisingIdClient() {
	}

	public static AdvertisingIdInfo getInfo(Context context) throws Exception {
		// The poll below blocks, and onServiceConnected is delivered on the main thread, so
		// waiting there would never receive the binder.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Cannot be called from the main thread");
		}
		Intent intent = new Intent(ACTION);
		intent.setPackage(SERVICE_PACKAGE);
		if (context.getPackageManager().resolveService(intent, 0) == null) {
			throw new IOException("No advertising id service on this device");
		}
		// A one-slot queue hands the binder from the connection callback over to this waiting
		// thread.
		final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binders.offer(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			throw new IOException("Advertising id service not bound");
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// Waits at most 10 s; null means the service never connected.
			IBinder binder = binders.poll(10, TimeUnit.SECONDS);
			if (binder == null) {
				throw new IOException("Advertising id service timed out");
			}
			data.writeInterfaceToken(DESCRIPTOR);
			binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
			// Rethrows any remote error the service wrote into the reply, before the id string is
			// read.
			reply.readException();
			AdvertisingIdInfo info = new AdvertisingIdInfo();
			info.advertisingId = reply.readString();
			return info;
		} finally {
			reply.recycle();
			data.recycle();
			context.unbindService(connection);
		}
	}
}
