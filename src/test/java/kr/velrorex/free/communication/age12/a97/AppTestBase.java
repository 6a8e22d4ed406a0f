/*
 * Base class for Robolectric tests of MainActivity. Before each test it clears the singletons and
 * statics that would otherwise carry over between tests, gives the device a fresh id, and makes
 * sure the node push server is up. Its helpers start the activity, drive the WebView page
 * callbacks by hand, idle the main looper until answers from request threads arrive, press dialog
 * buttons, and call the page bridge by reflection.
 */
package kr.velrorex.free.communication.age12.a97;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import apps.APP;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import libs.HttpRequestClient;
import libs.PreferenceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity as the device would, with the push server stand-in running; resets the app's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * These are the page URLs that finishLoading hands to onPageFinished. The loading page is also
	 * what start() should have loaded first.
	 */
	static final String LOADING_URL = "file:///android_asset/intro.html";
	static final String INTRO_URL = "http://apps.vendor.example/apt/intro/app_intro.php";
	/**
	 * One server process is shared by all tests in the JVM, and startServer reuses it while it is
	 * alive.
	 */
	private static Process server;

	protected Application app;
	protected String deviceId;

	@Before
	public void resetApp() throws Exception {
		// Cleared so that PreferenceManager.instance builds a new object for this test's
		// application, instead of returning one tied to an earlier test's context.
		ReflectionHelpers.setStaticField(PreferenceManager.class, "instance", null);
		// Cleared for the same reason, so receivers registered by an earlier activity do not get
		// this test's broadcasts.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		// MainActivity's static fields survive between tests in one JVM, so they are put back to
		// their starting values here.
		ReflectionHelpers.setStaticField(MainActivity.class, "extraParam", "");
		ReflectionHelpers.setStaticField(MainActivity.class, "isOnLoadWeb", false);
		APP._AptInfo = null;
		APP._ActiveWebId = 0;
		app = RuntimeEnvironment.getApplication();
		// Each test gets a random id, so answersDeviceAgreementAndAccount can compare getDeviceID
		// against exactly this value.
		deviceId = "TEST-" + UUID.randomUUID();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		// Starts the server again if a previous test stopped it.
		startServer();
	}

	/** Keeps the server's answers in the test that asked: waits for the app's request threads, then handles what they posted. */
	@After
	public void finishRequests() throws Exception {
		// Repeats until a full pass finds no request thread, because idling the looper may start
		// new requests whose threads then need joining too.
		boolean waited = true;
		while (waited) {
			waited = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Matches HttpRequestClient's nested and anonymous thread classes by name prefix,
				// for example HttpRequestClient$1.
				if (thread.getClass().getName().startsWith(HttpRequestClient.class.getName() + "$")) {
					// Each join waits at most 35 seconds, so one hung request cannot stall the
					// suite without limit.
					thread.join(35000);
					waited = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** node stubs/push-server/server.js, once for all tests; stopServer() takes it down for one. */
	static synchronized void startServer() throws Exception {
		// The isAlive check lets a server that stopServer took down be started again.
		if (server != null && server.isAlive())
			return;
		// Merging stderr into stdout lets a startup error show up as the first line read below.
		server = new ProcessBuilder("node", "stubs/push-server/server.js").redirectErrorStream(true).start();
		// Blocks until the server prints its first line. The assert expects that line to contain
		// listening, and otherwise reports the line it got.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		assertTrue("push server: " + line, line != null && line.contains("listening"));
		// Kills the node process when the JVM exits, since no test stops it for good.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
	}

	static synchronized void stopServer() throws Exception {
		// waitFor returns only after the process has exited, so the code that follows runs with no
		// server.
		server.destroy();
		server.waitFor();
	}

	PreferenceManager prefs() {
		return PreferenceManager.instance(app);
	}

	void agree() {
		// Stores the agreement as given. PushServerTest expects the server to hand this same value
		// back later.
		prefs().IsAPPsAgree("2026-12-01 09:00:00");
	}

	void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		// Robolectric's package manager then reports Play services as installed. Without this,
		// MainActivity shows the Play services dialog and starts no registration service, as
		// PushTest checks.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	MainActivity start() {
		// setup runs create, start, post-create, resume and visible, so the activity is in the
		// state it would reach on a device.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Started, answered by the push server, and the loading and intro pages finished. */
	MainActivity startLoaded() throws Exception {
		MainActivity activity = start();
		// APP._AptInfo is set only once the server's intro answer has been handled, which marks
		// the report round trip as done.
		waitUntil(() -> APP._AptInfo != null);
		finishLoading(activity);
		return activity;
	}

	WebView web(MainActivity activity, int id) {
		return activity.findViewById(id);
	}

	/** The WebView engine's part: the loading page, then the intro page, finish loading. */
	void finishLoading(MainActivity activity) {
		WebView loading = web(activity, R.id.webViewLoading);
		// Robolectric does not run page loads, so the test calls each client's onPageFinished
		// itself, loading page first and intro page second.
		shadowOf(loading).getWebViewClient().onPageFinished(loading, LOADING_URL);
		WebView intro = web(activity, R.id.webViewIntro);
		shadowOf(intro).getWebViewClient().onPageFinished(intro, INTRO_URL);
	}

	/** Runs the main looper until the condition holds (the push server answers on another thread). */
	static void waitUntil(BooleanSupplier condition) throws Exception {
		// Tries at most 200 times, 25 ms apart, which is about five seconds. The main looper is
		// idled each time so posted answers get to run.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more, so a condition that became true on the last idle
		// still passes.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** A dialog button, as a user presses it (the click runs on the main looper). */
	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// The looper is idled so the work the click posted has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject sendParam() throws Exception {
		// Reads MainActivity's private static report JSON, as the activity last built it.
		return ReflectionHelpers.getStaticField(MainActivity.class, "sendParam");
	}

	/** Calls the AppInterface object as the loading page's script would. */
	static Object js(MainActivity activity, String name, Object... args) throws Exception {
		return js((WebView) activity.findViewById(R.id.webViewLoading), name, args);
	}

	/** Calls the AppInterface object as the script of the view's page would. */
	static Object js(WebView view, String name, Object... args) throws Exception {
		Object bridge = shadowOf(view).getJavascriptInterface("AppInterface");
		// Matches only by name and argument count, not by parameter types. setAccessible lets
		// non-public methods be called.
		for (Method method : bridge.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(bridge, args);
			}
		}
		// When no method matches, the test ends with NoSuchMethodException.
		throw new NoSuchMethodException(name);
	}
}
