/*
 * Stand-in for Google Play services' GcmListenerService, the push host's part: Play services is
 * a program on the device and is not served here. A delivered message comes as an Intent whose
 * extras are the message's data ("from" the sender); its data Bundle goes to onMessageReceived().
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	public abstract void onMessageReceived(String from, Bundle data);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle data = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
		String from = data.getString("from");
		data.remove("from");
		// Called on the main thread here, unlike the library, which runs it on a worker thread.
		onMessageReceived(from, data);
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
