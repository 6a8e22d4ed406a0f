/*
 * Fetches a push token on the IntentService worker thread and announces progress through local
 * broadcasts. The last broadcast, registrationComplete, carries the token in the extra named
 * token. PushTest runs this service and then sees the token stored and sent as TOKEN_ID in the
 * report.
 */
package libs;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import kr.velrorex.free.communication.age12.a97.R;

/*-------------------------------------------------------------------------
 @ Summary : Push Token 발급 (registrationReady > registrationGenerating > registrationComplete)
 ---------------------------------------------------------------------------*/
public class APPsRegistrationIntentService extends IntentService {

	private static final String TAG = "APPsRegistration";
	private static final Boolean _DEBUG = false;

	public APPsRegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(this);
		broadcast.sendBroadcast(new Intent("registrationReady"));
		broadcast.sendBroadcast(new Intent("registrationGenerating"));

		// The token is requested for the sender id resource. getToken blocks, which is acceptable
		// here because onHandleIntent runs off the main thread.
		String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId));
		appLog.d(_DEBUG, TAG, "onHandleIntent().Token - " + token);

		Intent complete = new Intent("registrationComplete");
		complete.putExtra("token", token);
		broadcast.sendBroadcast(complete);
	}
}
