/*
 * Tests the options menu and the account dialog of MainActivity. The menu opens only once the
 * agreement is stored. Its check marks follow the stored auto-login and push settings, and its
 * items switch the visible WebView or toggle settings. The dialog saves, cancels or clears the
 * stored ID and password, and saving also logs the home view out, returns to the loading view and
 * sends the report again.
 */
package kr.velrorex.free.communication.age12.a97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import apps.APP;
import apps.ENV.ShowWebId;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The options menu and the account dialog. */
public class MenuAndAccountTest extends AppTestBase {

	/**
	 * The agreement is stored before start, because the menu refuses to open without it.
	 */
	private MainActivity startAgreed() throws Exception {
		agree();
		return startLoaded();
	}

	private RoboMenu openMenu(MainActivity activity) {
		RoboMenu menu = new RoboMenu(activity);
		// onCreateOptionsMenu must succeed. onPrepareOptionsMenu then sets the check marks from
		// the stored settings, so settings changed before this call show up in the menu.
		assertTrue(activity.onCreateOptionsMenu(menu));
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	private AlertDialog fillAccount(String id, String pw) {
		// Takes the newest dialog the activity showed, which must still be open.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.txtUserID)).setText(id);
		((EditText) dialog.findViewById(R.id.txtUserPW)).setText(pw);
		return dialog;
	}

	@Test
	public void menuOpensOnlyAfterAgreement() {
		MainActivity activity = start();
		finishLoading(activity);

		// Without the agreement the menu is refused, and a toast asks the user to log in first.
		assertFalse(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		assertTrue(ShadowToast.showedToast("모바일 앱에서 로그인 기록이 없습니다.\n\n먼저 로그인을 실행하여 주십시오."));
	}

	@Test
	public void menuSwitchesViewsAndFollowsStoredSettings() throws Exception {
		MainActivity activity = startAgreed();
		// These are set after start, so the menu reads them and the start-up does not.
		prefs().IsAutoLogin(true);
		prefs().IsNotice(false);
		RoboMenu menu = openMenu(activity);
		assertTrue(menu.findItem(R.id.mnuLogin).isChecked());
		assertTrue(menu.findItem(R.id.mnuPushN).isChecked());
		assertFalse(menu.findItem(R.id.mnuPushY).isChecked());

		WebView home = web(activity, R.id.webViewHome);
		activity.onOptionsItemSelected(menu.findItem(R.id.mnuHome));
		assertEquals(View.VISIBLE, home.getVisibility());
		assertEquals(ShowWebId.Home.ordinal(), APP._ActiveWebId);
		// Picking the intro view hides the home view again.
		activity.onOptionsItemSelected(menu.findItem(R.id.mnuIntro));
		assertEquals(View.VISIBLE, web(activity, R.id.webViewIntro).getVisibility());
		assertEquals(View.GONE, home.getVisibility());

		activity.onOptionsItemSelected(menu.findItem(R.id.mnuLogin)); // checked: switches auto-login off
		assertTrue(ShadowToast.showedToast("자동 로그인 인증을 해제합니다."));
		assertFalse(prefs().IsAutoLogin());
	}

	@Test
	public void accountDialogSavesSendsAndRestarts() throws Exception {
		MainActivity activity = startAgreed();
		shadowOf(activity).clickMenuItem(R.id.mnuUserAccount);
		// An empty password is rejected, and a new dialog replaces the old one.
		AlertDialog dialog = fillAccount("sky101", "");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog()); // an empty field: asked again

		click(fillAccount("sky101", "pw-sky101"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("sky101", prefs().UserID());
		assertEquals("pw-sky101", prefs().UserPW());
		assertTrue(ShadowToast.showedToast("계정 정보를 설정하였습니다."));
		// Saving loads the complex's logout address into the home view and brings the loading view
		// back.
		assertEquals("http://m.sunny-apt.example/common/mLogOut.php?mode=apps", shadowOf(web(activity, R.id.webViewHome)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web(activity, R.id.webViewLoading).getVisibility());
		assertEquals(ShowWebId.Loading.ordinal(), APP._ActiveWebId);
		waitUntil(() -> "김하늘".equals(APP._UserInfo.optString("US_NM"))); // the report went again with the ID

		shadowOf(activity).clickMenuItem(R.id.mnuUserAccount);
		fillAccount("other", "other-pw");
		// Cancel leaves the stored account as it was, even though the fields were filled.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("sky101", prefs().UserID());

		shadowOf(activity).clickMenuItem(R.id.mnuUserAccount);
		// The neutral button clears both stored values.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("", prefs().UserID());
		assertEquals("", prefs().UserPW());
		assertTrue(ShadowToast.showedToast("계정 정보를 초기화 하였습니다."));
	}

	@Test
	public void autoLoginWithoutNumberOrAccountAsksForTheAccount() throws Exception {
		MainActivity activity = startAgreed();

		// Auto-login is switched on even with no stored account. With neither a phone number nor
		// an account, the account dialog then opens.
		shadowOf(activity).clickMenuItem(R.id.mnuLogin);

		assertTrue(prefs().IsAutoLogin());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("로그인 계정", shadowOf(dialog).getTitle().toString());
	}
}
