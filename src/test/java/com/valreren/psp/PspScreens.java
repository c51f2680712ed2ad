/*
 * Shared base for the PSP app's screen tests: before each test it starts a PspServer and points
 * Constants.SERVER_URL at it, and it stops the server afterwards. The @Config shadow replaces
 * Robolectric's WebView shadow, so every WebView in a test records the URLs it was asked to load.
 * Subclasses use the helpers to start screens and idle posted work. They also await server
 * replies, tap views by id or by visible text, and reach WebView bridges and the "INFO" prefs.
 */
package com.valreren.psp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valreren.psp.activity.MainFragment;
import com.valreren.psp.bean.Constants;
import com.valreren.psp.html.SuperWebView;
import com.valreren.stub.PspServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the app's screen tests share: the PSP stand-in behind Constants.SERVER_URL, its replies awaited, taps and typing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PspScreens.LoggedWebView.class)
public abstract class PspScreens {

	/** Keeps every URL a WebView was asked to load (pages and javascript: calls). */
	@Implements(WebView.class)
	public static class LoggedWebView extends ShadowWebView {
		/**
		 * In call order, with javascript: calls included, so lastUrl may be a script rather than a
		 * page.
		 */
		final List<String> urls = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url) {
			urls.add(url);
			// Delegating keeps ShadowWebView's own state, such as getLastLoadedUrl and the client,
			// working as before.
			super.loadUrl(url);
		}
	}

	protected final Context context = RuntimeEnvironment.getApplication();
	protected PspServer server;

	@Before
	public void startServer() throws Exception {
		server = PspServer.start();
		// A static that the app's requests read, so it is reassigned for each server started.
		Constants.SERVER_URL = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the stand-in's replies have made cond true. */
	protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// About 5 s of wall time at most: 500 rounds of 20 ms looper time and 10 ms real sleep,
		// which lets the server's threads reply.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.getAsBoolean())
				return;
			Thread.sleep(10);
		}
		fail("no reply");
	}

	protected static void tap(View v) {
		assertTrue("disabled: " + v, v.isEnabled());
		assertTrue(v.performClick());
		idle();
	}

	/** Taps the shown view with exactly this text, or the clickable row around it. */
	protected static void tapText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// This lookup matches case-insensitively on contained text, so the loop keeps only shown
		// views whose text equals text exactly.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (!v.isShown() || !((TextView) v).getText().toString().equals(text))
				continue;
			View p = v;
			// Labels often sit inside a clickable row, so the walk climbs parents until one is
			// clickable or the view root is passed.
			while (!p.isClickable() && p.getParent() instanceof View)
				p = (View) p.getParent();
			if (p.isClickable()) {
				tap(p);
				return;
			}
		}
		fail("nothing to tap: " + text);
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs work that the screen posted during setup, such as start-up requests' handlers,
		// before the test reads it.
		idle();
		return a;
	}

	/** The screen that a asked to start next, or null. */
	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static List<String> urls(View web) {
		// Works only because @Config installs LoggedWebView; the cast fails for a view whose
		// shadow is of another type.
		return ((LoggedWebView) Shadow.extract(web)).urls;
	}

	/** The last URL this WebView was asked to load. */
	protected static String lastUrl(View web) {
		List<String> urls = urls(web);
		// Throws IndexOutOfBoundsException when the WebView has loaded nothing yet.
		return urls.get(urls.size() - 1);
	}

	/** Starts the manifest's launcher as the system does. */
	protected MainFragment launch() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails unless the manifest's launcher is MainFragment.
		assertEquals(MainFragment.class.getName(), intent.getComponent().getClassName());
		return start(MainFragment.class, intent);
	}

	protected static WebView web(Activity a, int id) {
		return (WebView) a.findViewById(id);
	}

	/** The JavaScript bridge "intence" that a page in this WebView calls. */
	protected static SuperWebView bridge(WebView web) {
		// Null unless the page's screen added a JavaScript interface under that name.
		return (SuperWebView) shadowOf(web).getJavascriptInterface("intence");
	}

	/** The prefs file "INFO" where the app keeps the account. */
	protected SharedPreferences info() {
		// Mode 0 is MODE_PRIVATE.
		return context.getSharedPreferences("INFO", 0);
	}
}
