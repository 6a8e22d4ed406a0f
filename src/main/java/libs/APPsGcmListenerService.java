/*
 * Receives push messages, records the payload in the preferences for MainActivity to pick up, and
 * posts a notification that reopens that activity. The payload is either JSON with Title and
 * Message, which set the notification text, or a bare link. A bare link keeps the app name as the
 * title and the raw text as the body.
 */
package libs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.google.android.gms.gcm.GcmListenerService;

import kr.velrorex.free.communication.age12.a97.MainActivity;
import kr.velrorex.free.communication.age12.a97.R;

import org.json.JSONObject;

/*-------------------------------------------------------------------------
 @ Summary : Push 메시지 수신 (알림 JSON {"Title", "Message", "Link"} 또는 링크 Url)
 ---------------------------------------------------------------------------*/
public class APPsGcmListenerService extends GcmListenerService {

	private static final String TAG = "APPsGcmListener";
	private static final Boolean _DEBUG = false;

	@Override
	public void onMessageReceived(String from, Bundle data) {
		String message = data.getString("message");
		appLog.d(_DEBUG, TAG, "onMessageReceived(" + from + ") - " + message);

		PreferenceManager preference = PreferenceManager.instance(getApplicationContext());
		// Nothing is stored or shown when notices are switched off or the message is empty.
		// PushTest checks that extraParam stays empty in that case.
		if (!preference.IsNotice() || message == null || message.equals(""))
			return;

		// The whole payload, link included, is saved before parsing, whatever the notification
		// ends up showing.
		preference.extraParam(message);

		String title = getString(R.string.app_name);
		CharSequence text = message;
		// Text that is not JSON, or that lacks Title or Message, throws here and the defaults
		// stay. A throw after Title is read keeps the new title with the raw text. Html.fromHtml
		// drops the tags, so bold markup shows as plain words.
		try {
			JSONObject alertInfo = new JSONObject(message);
			title = alertInfo.getString("Title");
			text = Html.fromHtml(alertInfo.getString("Message"));
		} catch (Exception ex) {
			// 링크 Url
		}

		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title)
				.setContentText(text)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
	}
}
