/*
 * Drives MainActivity with no active network, covering WebView browsing, error handling and the
 * back-press exit counter with its rating prompt. The @Before method switches the default network
 * off and clears the static app list, so back never leads to a feed screen. The "count" and
 * "israteit" preferences persist across launches within a test, and the exit test builds on that
 * from one launch to the next.
 */
package com.ixritro.teluguvantakalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * This is the first URL the WebView loads; page-finished is reported against it.
	 */
	private static final String HOME = "https://promo-site.example/dev/teluguvantalu/index.php";

	@Before
	public void networkDown()
	{
		// no feed: back on the first page closes the app
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
		// apps is static and outlives any activity, so a list left by another test would change
		// what back does.
		MainActivity.apps = null;
	}

	private MainActivity launch()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void mainScreenBrowsesTheRecipeSite()
	{
		MainActivity activity = launch();
		WebView webView = activity.findViewById(R.id.webview);
		ShadowWebView shadowWebView = shadowOf(webView);
		assertEquals(HOME, shadowWebView.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		// The latest dialog right after launch is the loading dialog, and finishing the page must
		// hide it.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		WebViewClient client = shadowWebView.getWebViewClient();
		client.onPageFinished(webView, HOME);
		assertFalse(progress.isShowing());

		String link = "http://promo-site.example/dev/teluguvantalu/recipe.php?id=7";
		// Returning true means the activity handles the link itself, and it loads the link in the
		// same WebView.
		assertTrue(client.shouldOverrideUrlLoading(webView, link));
		assertEquals(link, shadowWebView.getLastLoadedUrl());

		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", link);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals("Error", shadowOf(error).getTitle().toString());
		assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(error).getMessage().toString());
		// The button's handler is posted to the main looper, which must be idled before the reload
		// count is checked.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowWebView.getReloadInvocations());

		// With history, back goes back one page instead of counting an exit.
		shadowWebView.setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, shadowWebView.getGoBackInvocations());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void exitCountsAndAsksForARating()
	{
		MainActivity activity = launch();
		SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		// With no history and no feed, each of the first four back presses finishes the activity
		// and raises "count" to 1, 2, 3 and then 4.
		for (int exits = 1; exits <= 4; exits++)
		{
			activity.onBackPressed();
			assertEquals(exits, prefs.getInt("count", 0));
			assertTrue(activity.isFinishing());
			activity = launch();
		}

		// The fifth press finds count at 4 and shows the rating dialog instead of finishing.
		activity.onBackPressed();
		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rating", shadowOf(rating).getTitle().toString());
		assertFalse(activity.isFinishing());
		// Declining resets count to 0 and then finishes.
		rating.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, prefs.getInt("count", -1));
		assertTrue(activity.isFinishing());

		// Setting count back to 4 reaches the prompt again. Accepting stores israteit and opens
		// this package's store page.
		prefs.edit().putInt("count", 4).commit();
		activity = launch();
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("israteit", false));
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ixritro.teluguvantakalu", market.getDataString());

		// Once israteit is true, back finishes at once with no prompt.
		activity = launch();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
