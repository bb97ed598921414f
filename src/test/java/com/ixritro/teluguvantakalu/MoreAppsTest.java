/*
 * Checks feed loading and the more-apps screen against the local AppMakerServer. Before each test,
 * the server is started or reused, the static list is cleared, and AsyncTasks run inline. After
 * launch() idles the main looper, the feed task and its result are therefore complete.
 * MainActivity.apps is the shared state: feed parsing sets it, and the back press and the
 * AppsActivity grid both read it.
 */
package com.ixritro.teluguvantakalu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appmaker.AppMakerServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest
{
	/**
	 * start() returns the already running server, so view counts build up across tests, and the
	 * test compares before and after values.
	 */
	private AppMakerServer server;

	@Before
	public void startServer() throws Exception
	{
		server = AppMakerServer.start();
		MainActivity.apps = null;
		// background tasks run as they are started, so that each test sees them done
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private MainActivity launch()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void feedLoadsAtLaunch()
	{
		// while the feed is read, the screens see no list or a whole one: record any other
		List<Integer> partial = new ArrayList<>();
		ProxySelector proxies = ProxySelector.getDefault();
		// The selector is consulted for each HTTP connection opened during launch. If apps is
		// already non-null at that moment, its size is recorded, so an empty record shows the list
		// appears only when whole.
		ProxySelector.setDefault(new ProxySelector()
		{
			@Override
			public List<Proxy> select(URI uri)
			{
				if (MainActivity.apps != null)
				{
					partial.add(MainActivity.apps.size());
				}
				return proxies.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e)
			{
				proxies.connectFailed(uri, address, e);
			}
		});
		MainActivity activity = launch();
		// Restored right after launch, before any assert can fail.
		ProxySelector.setDefault(proxies);
		assertEquals(Collections.emptyList(), partial);
		List<AppItem> apps = MainActivity.apps;
		assertEquals(3, apps.size());
		assertEquals("Kitchen Timer", apps.get(0).getName());
		assertEquals("market://details?id=com.example.kitchentimer", apps.get(0).getUrl());
		assertEquals("Festival Sweets", apps.get(2).getName());
		for (AppItem app : apps)
		{
			// Every decoded icon is 64 px wide. Only the first app carries a special image, 24 px
			// wide.
			assertEquals(64, app.getIcon().getWidth());
		}
		assertEquals(24, apps.get(0).getSpecial().getWidth());
		assertNull(apps.get(1).getSpecial());
		assertNull(apps.get(2).getSpecial());

		// A feed that cannot be read makes parseApps store a one-item list for this app with a 48
		// px icon.
		new AppsParser().parseApps(activity, "http://app-maker.example/dev/unreadable.php");
		AppItem fallback = MainActivity.apps.get(0);
		assertEquals("Telugu vantalu", fallback.getName());
		assertEquals("market://details?id=com.ixritro.teluguvantakalu", fallback.getUrl());
		assertEquals(48, fallback.getIcon().getWidth());

		MainActivity.apps = null;
		// With the list cleared and the network down, launch fetches nothing, and apps stays null.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
		launch();
		assertNull(MainActivity.apps);
	}

	@Test
	public void moreAppsScreenOpensAnAppAndRecordsTheView()
	{
		MainActivity main = launch();
		// With a feed loaded, back on the home page starts AppsActivity and does not finish.
		main.onBackPressed();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AppsActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(main.isFinishing());

		AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
		GridView grid = apps.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		View item = grid.getAdapter().getView(1, null, grid);
		assertEquals("Spice Guide", ((TextView) item.findViewById(R.id.name)).getText().toString());
		ImageView icon = item.findViewById(R.id.icon);
		assertSame(MainActivity.apps.get(1).getIcon(), ((BitmapDrawable) icon.getDrawable()).getBitmap());
		assertEquals((int) (MainActivity.screenWidth / 3.5), icon.getLayoutParams().width);
		assertNull(((ImageView) item.findViewById(R.id.special)).getDrawable());
		assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.special)).getDrawable());
		// screenWidth is static and read on each getView, so a view made after setting it to 800
		// gets a 160 px icon.
		MainActivity.screenWidth = 800;
		assertEquals(160, grid.getAdapter().getView(1, null, grid).findViewById(R.id.icon).getLayoutParams().width);

		int before = server.views("Spice Guide");
		// Clicking opens the app's URL and posts a view of "Spice Guide", which the server counts
		// by name.
		item.performClick();
		Intent open = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=com.example.spiceguide", open.getDataString());
		assertEquals(before + 1, server.views("Spice Guide"));

		// closedialog finishes only the apps screen, while exitapp below finishes MainActivity
		// too.
		apps.findViewById(R.id.closedialog).performClick();
		assertTrue(apps.isFinishing());
		assertFalse(main.isFinishing());

		apps = Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
		apps.findViewById(R.id.exitapp).performClick();
		assertTrue(apps.isFinishing());
		assertTrue(main.isFinishing());

		main = launch();
		// Without a list, back starts no activity and finishes.
		MainActivity.apps = null;
		main.onBackPressed();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}
}
