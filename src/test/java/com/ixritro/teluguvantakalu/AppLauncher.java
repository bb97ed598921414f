/*
 * Launches whichever activity the manifest names as launcher, with the local server already up,
 * and prints its title, the URL its WebView loaded and any dialog on screen. It then waits for
 * background tasks to finish before printing the feed's apps.
 */
package com.ixritro.teluguvantakalu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import appmaker.AppMakerServer;

// Starts the app as Android would, with Robolectric as its host: `mvn test -Dtest=AppLauncher`.
// The stand-in for the app maker's server starts first, and the apps its feed gave are printed.
@RunWith(RobolectricTestRunner.class)
public class AppLauncher
{
	@Test
	public void start() throws Exception
	{
		AppMakerServer.start();
		ExecutorService background = Executors.newSingleThreadExecutor();
		// AsyncTasks run on this one real thread rather than waiting on the paused main looper, so
		// the feed download runs while the activity starts.
		ShadowPausedAsyncTask.overrideExecutor(background);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent's component; asSubclass throws if that class is
		// not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		WebView webView = activity.findViewById(R.id.webview);
		System.out.println("Started " + launcher.getSimpleName() + ": " + activity.getTitle());
		System.out.println("WebView loads " + shadowOf(webView).getLastLoadedUrl());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("Dialog on screen: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
		}
		// shutdown lets queued tasks finish, and the wait of up to one minute means
		// MainActivity.apps is read after the feed task ends. If the wait times out, whatever list
		// is there is printed anyway.
		background.shutdown();
		background.awaitTermination(1, TimeUnit.MINUTES);
		// A null list means no feed result was stored, and nothing is printed.
		if (MainActivity.apps != null)
		{
			for (AppItem app : MainActivity.apps)
			{
				System.out.println("Feed app: " + app.getName() + " " + app.getUrl() + (app.getSpecial() != null ? " (special)" : ""));
			}
		}
	}
}
