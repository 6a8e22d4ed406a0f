/*
 * Tests push token registration and delivered push messages. With Play services installed and the
 * agreement stored, start launches the registration service. The tests run that service by hand,
 * then see the token stored and sent as TOKEN_ID in the report. A pushed message becomes a
 * notification whose intent reopens MainActivity. Once its pages have loaded, the activity shows
 * the message as a dialog whose buttons depend on the link: a page, a phone number or EXIT.
 */
package kr.velrorex.free.communication.age12.a97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import apps.APP;

import libs.APPsGcmListenerService;
import libs.APPsRegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Token registration through the Play services stand-in, and a pushed message. */
public class PushTest extends AppTestBase {

	private void runStartedService(Intent started) {
		// Robolectric only records started services, so the test checks the target class and then
		// runs the service itself.
		assertEquals(APPsRegistrationIntentService.class.getName(), started.getComponent().getClassName());
		// startCommand delivers the intent to the service as the system would.
		Robolectric.buildService(APPsRegistrationIntentService.class, started).create().startCommand(0, 1);
	}

	private void push(String message) {
		// Builds the extras a delivered message carries: from and message.
		Intent delivered = new Intent().putExtra("from", app.getString(R.string.gcm_defaultSenderId)).putExtra("message", message);
		Robolectric.buildService(APPsGcmListenerService.class, delivered).create().startCommand(0, 1);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void tokenIsStoredAndSentWithTheReport() throws Exception {
		agree();
		installPlayServices();
		start();

		runStartedService(shadowOf(app).getNextStartedService());
		// Both must hold: the app has stored the token and the intro answer has been handled, so
		// the report has been built.
		waitUntil(() -> !prefs().getTokenID().equals("") && APP._AptInfo != null);
		String token = prefs().getTokenID();
		assertEquals(token, sendParam().getString("TOKEN_ID"));
	}

	@Test
	public void registrationButtonAsksForTheTokenEvenBeforeAgreement() throws Exception {
		installPlayServices();
		MainActivity activity = start();
		// Without the agreement, start requests no token.
		assertNull(shadowOf(app).getNextStartedService());

		// The button starts registration even without the agreement.
		activity.findViewById(R.id.btnRegistrationId).performClick();
		runStartedService(shadowOf(app).getNextStartedService());
		waitUntil(() -> !prefs().getTokenID().equals(""));
		assertEquals(prefs().getTokenID(), sendParam().getString("TOKEN_ID"));
	}

	@Test
	public void playServicesMissingShowsItsDialogAndReportsWithoutToken() throws Exception {
		agree();
		start();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Without Play services the Play services dialog opens, no registration service starts,
		// and the report goes out with an empty TOKEN_ID.
		assertEquals("Google Play services", shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(app).getNextStartedService());
		waitUntil(() -> APP._AptInfo != null);
		assertEquals("", sendParam().getString("TOKEN_ID"));
	}

	@Test
	public void pushWithNoticeOnNotifiesThenTheAppShowsIt() throws Exception {
		// The Message holds HTML, which the dialog later shows with the tags stripped.
		push("{\"Title\":\"관리사무소\",\"Message\":\"<b>단수</b> 안내\",\"Link\":\"/notice/view.php?id=7\"}");

		Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("관리사무소", notification.extras.getString(Notification.EXTRA_TITLE));
		// The saved intent of the notification's PendingIntent targets MainActivity.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		// Started with that intent, the activity picks up the stored payload once its pages have
		// loaded.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		waitUntil(() -> APP._AptInfo != null);
		finishLoading(activity);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("관리사무소", shadowOf(dialog).getTitle().toString());
		assertEquals("단수 안내", shadowOf(dialog).getMessage().toString());
		assertEquals("닫기", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("연결하기", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);

		WebView home = web(activity, R.id.webViewHome);
		// A page link becomes a URL-encoded reurl parameter on the mobile home URL, and the stored
		// payload is cleared once it has been shown.
		assertEquals("http://m.sunny-apt.example/?reurl=%2Fnotice%2Fview.php%3Fid%3D7", shadowOf(home).getLastLoadedUrl());
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals("", prefs().extraParam());
	}

	@Test
	public void pushedLinksOpenAsTheirKindSays() throws Exception {
		MainActivity activity = start();
		finishLoading(activity);
		WebView home = web(activity, R.id.webViewHome);

		push("{\"Title\":\"관리사무소\",\"Message\":\"전화 주십시오\",\"Link\":\"tel:0212345678\"}");
		// A finished page in the home view makes the running activity show the stored payload.
		shadowOf(home).getWebViewClient().onPageFinished(home, "http://m.sunny-apt.example/");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A tel link gets a call button that opens the dialer with that number.
		assertEquals("전화걸기", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345678", dial.getDataString());

		// A bare URL payload loads with no dialog, encoded into reurl.
		push("http://m.sunny-apt.example/board/list.php");
		shadowOf(home).getWebViewClient().onPageFinished(home, "http://m.sunny-apt.example/");
		assertTrue(shadowOf(home).getLastLoadedUrl().endsWith("/?reurl=http%3A%2F%2Fm.sunny-apt.example%2Fboard%2Flist.php"));

		push("{\"Title\":\"안내\",\"Message\":\"앱을 종료합니다\",\"Link\":\"EXIT\"}");
		shadowOf(home).getWebViewClient().onPageFinished(home, "http://m.sunny-apt.example/");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// For EXIT, the negative button becomes the exit button and finishes the activity.
		assertEquals("종료", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linkTheAppOpensWithLoadsOnce() throws Exception {
		Intent link = new Intent(app, MainActivity.class).setData(Uri.parse("http://m.sunny-apt.example/board/list.php"));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link).setup();
		waitUntil(() -> APP._AptInfo != null);
		finishLoading(controller.get());
		WebView home = web(controller.get(), R.id.webViewHome);
		// A link in the start intent loads the same way as a pushed link.
		assertEquals("http://m.sunny-apt.example/?reurl=http%3A%2F%2Fm.sunny-apt.example%2Fboard%2Flist.php", shadowOf(home).getLastLoadedUrl());

		home.loadUrl("http://m.sunny-apt.example/notice.php");
		// Pausing and resuming does not load the link again, and the home view keeps the page
		// loaded after it.
		controller.pause().resume();
		assertEquals("http://m.sunny-apt.example/notice.php", shadowOf(home).getLastLoadedUrl());
	}

	@Test
	public void pushWithNoticeOffShowsAndStoresNothing() throws Exception {
		prefs().IsNotice(false);
		push("{\"Title\":\"관리사무소\",\"Message\":\"단수 안내\",\"Link\":\"\"}");

		// With notices off, nothing is shown or stored.
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
		assertEquals("", prefs().extraParam());
	}
}
