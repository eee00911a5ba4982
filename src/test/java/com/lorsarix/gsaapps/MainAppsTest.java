/*
 * Drives MainApps under Robolectric through its WebView client callbacks, menu items and back key,
 * and checks what the WebView loads, what address is stored and when the activity finishes. The
 * settings dialog and the error screen are started for a result, so each exchange runs in three
 * steps: opened checks and builds the child, the test clicks inside it, then reply passes the
 * result back, and only then does main react. CRUDServer rows outlive the activity that wrote
 * them, which the first-start and error-screen tests rely on.
 */
package com.lorsarix.gsaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.database.helper.CRUDServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainAppsTest {
	/**
	 * Address the tests expect whenever no address has been saved.
	 */
	private static final String DEFAULT = "http://portal.example/redirect";
	/**
	 * Only a key-down event is built, because the tests call onKeyDown directly.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity, and setup()
	 * runs it through create, start and resume so the first load has already been requested.
	 */
	private MainApps main = Robolectric.buildActivity(MainApps.class).setup().get();
	private WebView view = main.findViewById(R.id.webView1);
	private ShadowWebView web = shadowOf(view);
	/**
	 * Tests call this client's callbacks themselves to simulate page starts, finishes, errors and
	 * link clicks.
	 */
	private WebViewClient client = web.getWebViewClient();

	/** Builds the activity that caller started last for a result, checking its class and code. */
	private static <T extends Activity> T opened(Activity caller, Class<T> type, int code) {
		// Takes the next start-for-result recorded for caller, so each opened call must match
		// exactly one start, in order.
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(code, started.requestCode);
		// Building the child from the started intent gives it whatever extras caller put there.
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/** Hands the finished child's result back to its caller, as Android does. */
	private static void reply(Activity caller, Activity child) {
		// receiveResult finds the request code through the child's own intent, so that must be the
		// intent caller started; caller's onActivityResult runs before this returns.
		shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private URLDialog settings(Activity caller) {
		shadowOf(caller).clickMenuItem(R.id.action_settings);
		return opened(caller, URLDialog.class, URLDialog.DIALOG_CODE);
	}

	private void enter(Activity caller, String url) {
		URLDialog dialog = settings(caller);
		((TextView) dialog.findViewById(R.id.edturl)).setText(url);
		dialog.findViewById(R.id.btnok).performClick();
		reply(caller, dialog);
	}

	private PageErrorActivity failLoad() {
		// The asserts below trace these arguments into the error text and into the address a retry
		// loads.
		client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "http://down.example/");
		return opened(main, PageErrorActivity.class, PageErrorActivity.DIALOG_CODE);
	}

	@Test
	public void firstStartLoadsDefaultAndNextStartTheStoredAddress() {
		assertEquals(DEFAULT, web.getLastLoadedUrl());
		CRUDServer db = new CRUDServer(main);
		db.deleteHostInfo();
		db.addUrl("http://stored.example/");
		MainApps next = Robolectric.buildActivity(MainApps.class).setup().get();
		assertEquals("http://stored.example/", shadowOf((WebView) next.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void settingsSavesAndLoadsTheAddressAndCancelKeepsIt() {
		URLDialog dialog = settings(main);
		// The dialog opens filled with the address in use.
		assertEquals(DEFAULT, text(dialog, R.id.edturl));
		// Cancel must not make main load anything new.
		dialog.findViewById(R.id.btncancel).performClick();
		reply(main, dialog);
		assertEquals(DEFAULT, web.getLastLoadedUrl());

		enter(main, "http://b.example/");
		assertEquals("http://b.example/", web.getLastLoadedUrl());
		CRUDServer db = new CRUDServer(main);
		assertEquals("http://b.example/", db.getUrl());
		// Saving replaces the stored address, so one row remains.
		assertEquals(1, db.getHostCount());
		assertEquals("http://b.example/", text(settings(main), R.id.edturl));
	}

	@Test
	public void linkLoadsInPlaceAndRefreshReloadsTheAddressInUse() {
		// Returning true keeps the WebView from handling the link itself, and main loads it in the
		// same view instead.
		assertTrue(client.shouldOverrideUrlLoading(view, "http://portal.example/page"));
		assertEquals("http://portal.example/page", web.getLastLoadedUrl());
		// Refresh reloads the base address, not the last link followed: the default here, the
		// entered address further down.
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		assertEquals(DEFAULT, web.getLastLoadedUrl());

		enter(main, "http://b.example/");
		client.shouldOverrideUrlLoading(view, "http://b.example/page");
		shadowOf(main).clickMenuItem(R.id.action_refresh);
		assertEquals("http://b.example/", web.getLastLoadedUrl());
	}

	@Test
	public void failedLoadShowsErrorScreenWhoseRefreshRetriesAndCloseEnds() {
		PageErrorActivity error = failLoad();
		assertEquals("about:blank", web.getLastLoadedUrl());
		// The message is built as "[code] description" from the callback's two arguments.
		assertEquals("[-2] net::ERR_NAME_NOT_RESOLVED", text(error, R.id.txtErrDesc));
		Typeface font = ((TextView) error.findViewById(R.id.txtErrDesc)).getTypeface();
		// Robolectric's family name ends with the asset path, showing that FontStyler's font
		// number 8 was applied.
		assertTrue(shadowOf(font).getFontDescription().getFamilyName().endsWith("fonts/8.ttf"));
		// Refresh retries the address that failed and leaves main running; Close, below, finishes
		// main.
		error.findViewById(R.id.btnresfresh).performClick();
		reply(main, error);
		assertEquals("http://down.example/", web.getLastLoadedUrl());
		assertFalse(main.isFinishing());

		error = failLoad();
		error.findViewById(R.id.btnClose).performClick();
		reply(main, error);
		assertTrue(main.isFinishing());
	}

	@Test
	public void addressChangedOnErrorScreenIsSavedReloadedAndOffered() {
		PageErrorActivity error = failLoad();
		// Settings can be opened from the error screen itself, and its save reaches the store at
		// once.
		enter(error, "http://c.example/");
		assertEquals("http://c.example/", new CRUDServer(main).getUrl());
		// Refresh then loads the newly saved address, not the one that failed.
		error.findViewById(R.id.btnresfresh).performClick();
		reply(main, error);
		assertEquals("http://c.example/", web.getLastLoadedUrl());
		assertEquals("http://c.example/", text(settings(main), R.id.edturl));
	}

	@Test
	public void backOpensErrorScreenWhoseBackStepsBackOrEnds() {
		// With no history, back opens no screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertNull(shadowOf(main).getNextStartedActivity());
		web.setCanGoBack(true);
		// With history, back is consumed and opens the error screen with a cancel message.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		PageErrorActivity error = opened(main, PageErrorActivity.class, PageErrorActivity.DIALOG_CODE);
		assertEquals("Your request has been canceled!", text(error, R.id.txtErrDesc));
		// Back on the error screen makes main step back one page while there is history, and
		// finish when there is none.
		error.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		reply(main, error);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(main.isFinishing());

		web.setCanGoBack(false);
		error = failLoad();
		error.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		reply(main, error);
		assertTrue(main.isFinishing());
	}

	@Test
	public void progressShowsWhileLoadingAndItsCancelStepsBackOrEnds() {
		// The progress dialog shows from page start until page finish.
		client.onPageStarted(view, DEFAULT, null);
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		client.onPageFinished(view, DEFAULT);
		assertFalse(progress.isShowing());

		web.setCanGoBack(true);
		client.onPageStarted(view, DEFAULT, null);
		// Its negative button dismisses it and, like back, steps back a page or finishes main when
		// there is no history.
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks arrive as posted messages, so the looper must run before their
		// effects can be asserted.
		ShadowLooper.idleMainLooper();
		assertFalse(progress.isShowing());
		assertEquals(1, web.getGoBackInvocations());
		web.setCanGoBack(false);
		client.onPageStarted(view, DEFAULT, null);
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}
}
