/*
 * Tests the round trips between the app and the node push server. They cover the intro report that
 * fills APP._AptInfo and APP._UserInfo, an agreement date held by the server that triggers a
 * restart, saving the push and auto-login settings from the menu, a raw request with Korean text,
 * and a server that is down. Answers arrive on request threads, so each check waits on the main
 * looper.
 */
package kr.velrorex.free.communication.age12.a97;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import apps.APP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libs.AESEncrypter;
import libs.HttpRequestClient;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The three round trips with the push server stand-in, and the server down. */
public class PushServerTest extends AppTestBase {

	@Test
	public void introReportFillsComplexAndResident() throws Exception {
		// A stored ID makes the report ask for that resident, whose details come back in
		// APP._UserInfo.
		prefs().UserID("sea102");
		finishLoading(start());

		waitUntil(() -> APP._AptInfo != null);
		assertEquals("햇살마을 아파트", APP._AptInfo.getString("APT_NAME"));
		assertEquals("02-1234-5678", APP._AptInfo.getString("APT_TEL"));
		assertEquals("37.5665000, 126.9780000", APP._AptInfo.getString("APT_MAP"));
		assertEquals("http://m.sunny-apt.example", APP._AptInfo.getString("HOME_URL_Mobile"));
		assertEquals("http://m.sunny-apt.example/common/mLogOut.php?mode=apps", APP._AptInfo.getString("APT_LogOut_Proc"));
		assertEquals("http://m.sunny-apt.example/common/files.php", APP._AptInfo.getString("APT_FILE_DOWNLOAD"));
		assertEquals("102", APP._UserInfo.getString("US_IDX"));
		assertEquals("이바다", APP._UserInfo.getString("US_NM"));
		assertEquals("pw-sea102", APP._UserInfo.getString("US_PW"));
	}

	@Test
	public void agreementHeldByTheServerIsStoredAndTheAppRestarts() throws Exception {
		// The first start sends the agreement so the server stores it. Clearing it locally
		// afterwards makes the second start receive it from the server.
		agree();
		start();
		waitUntil(() -> APP._AptInfo != null); // the server now holds the agreement date
		prefs().IsAPPsAgree("");
		APP._AptInfo = null;

		MainActivity activity = start();

		waitUntil(() -> ShadowToast.showedToast("사용자 정보 갱신을 위해 앱을 재시작합니다."));
		assertEquals("2026-12-01 09:00:00", prefs().IsAPPsAgree());
		// The activity finishes and restarts itself with KILL_ACT set.
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra("KILL_ACT", false));
	}

	@Test
	public void menuSavesPushAndAutoLoginSettingsOnTheServer() throws Exception {
		agree();
		// With a line number set, switching auto-login on saves the setting instead of opening the
		// account dialog, as happens in MenuAndAccountTest.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
		MainActivity activity = start();
		finishLoading(activity);

		shadowOf(activity).clickMenuItem(R.id.mnuPushN);
		// The first toast appears at once. The second appears only after the server has answered.
		assertTrue(ShadowToast.showedToast("푸시 알림 메시지를 거부합니다."));
		waitUntil(() -> ShadowToast.showedToast("푸시 알림 메시지 거부 설정을 저장하였습니다."));
		assertEquals(false, prefs().IsNotice());

		shadowOf(activity).clickMenuItem(R.id.mnuPushY);
		waitUntil(() -> ShadowToast.showedToast("푸시 알림 메시지 수신 설정을 저장하였습니다."));
		assertEquals(true, prefs().IsNotice());

		shadowOf(activity).clickMenuItem(R.id.mnuLogin);
		waitUntil(() -> ShadowToast.showedToast("자동 로그인 인증 설정을 저장하였습니다."));
		assertEquals(true, prefs().IsAutoLogin());
	}

	@Test
	public void plainRequestSendsKoreanAsUtf8() throws Exception {
		List<Bundle> answers = new ArrayList<>();
		// Uses HttpRequestClient directly, without MainActivity's logic. The handler collects each
		// answer's Bundle on the main looper.
		HttpRequestClient client = new HttpRequestClient(start());
		client.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				answers.add(message.getData());
			}
		});
		Map<String, String> params = new HashMap<>();
		// IS and PARAM are the request fields. The JSON carries the command and its data, here a
		// complex code in Korean that the server does not know.
		params.put("IS", "-");
		params.put("PARAM", "{\"CMD\":\"APPS_INTRO\",\"DATA\":{\"APT_CODE\":\"없는단지\"}}");
		client.performRequest(params);

		waitUntil(() -> !answers.isEmpty());
		// The answer comes back encrypted under RESPONSE. The Korean code echoed back intact shows
		// it was sent as UTF-8.
		JSONObject answer = new JSONObject(new AESEncrypter().decrypt(answers.get(0).getString("RESPONSE")));
		assertEquals("등록되지 않은 아파트 코드입니다. (없는단지)", answer.getString("Message"));
	}

	@Test
	public void serverDownShowsTheErrorAndTheAppGoesOn() throws Exception {
		// The server is stopped for this test only, and finally starts it again so later tests
		// still have it.
		stopServer();
		try {
			MainActivity activity = start();
			finishLoading(activity);

			waitUntil(() -> ShadowToast.showedToast("서버 응답 처리 시 오류가 발생하였습니다.\n이 메시지가 반복되는 경우 네트워크 연결 상태를 확인 후 다시 이용하여 주십시오."));
			// A failed report still leaves the intro showing and the app running.
			assertEquals(View.VISIBLE, web(activity, R.id.webViewIntro).getVisibility());
			assertTrue(!activity.isFinishing());
		} finally {
			startServer();
		}
	}
}
