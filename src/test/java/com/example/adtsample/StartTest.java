/*
 * Runs the launcher on its own. With a good config it sends one request, shows the splash ad in
 * adsRl and moves to AppEntry once the splash time is up. With each kind of bad config, or with no
 * server, it skips the splash and moves on at once.
 */
package com.example.adtsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.SplashAd;
import com.zzisok.zhandi2012.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import garbevik.ad.spi.baidu.RSplashActivity;

public class StartTest extends AppTest {

	@Test
	public void launcherShowsSplashThenJumpsToAppEntry() throws Exception {
		RSplashActivity splash = Robolectric.setupActivity(RSplashActivity.class);
		await(() -> splash.findViewById(R.id.adsRl) != null);
		// The server picks the config by the i parameter, looking up keys that start with ID.
		assertEquals("/ad/get-app-sspad.php?i=zhandi2012&o=Android&l=zh-CN&v=1.0", server.lastRequest);
		RelativeLayout ads = splash.findViewById(R.id.adsRl);
		assertEquals("Ad splash-2012", ((TextView) ads.getChildAt(0)).getText().toString());
		// The launcher stays open while the splash shows.
		assertFalse(splash.isFinishing());

		idleFor(SplashAd.SHOW_MILLIS / 1000);
		assertTrue(splash.isFinishing());
		jumpedToAppEntry(splash);
	}

	@Test
	public void errorPathsGoStraightToAppEntry() throws Exception {
		// Each case changes one entry and restores the one before it where needed: an empty splash
		// place id, an empty bannerKey, an unknown adtype, no adtype (errorCode 1) and finally no
		// server at all.
		server.apps.setProperty(ID + "sspOther", "");
		assertStraightToAppEntry();
		server.apps.setProperty(ID + "sspOther", "splash-2012");
		server.apps.setProperty(ID + "bannerKey", "");
		assertStraightToAppEntry();
		server.apps.setProperty(ID + "adtype", "OTHER");
		assertStraightToAppEntry();
		server.apps.remove(ID + "adtype");
		assertStraightToAppEntry();
		server.stop();
		assertStraightToAppEntry();
		// Restarted so the server is running again when the @After stop runs.
		server.start();
	}

	/**
	 * Waits for the launcher to finish, then checks that it never added a splash container and
	 * that it started AppEntry.
	 */
	private void assertStraightToAppEntry() throws InterruptedException {
		RSplashActivity splash = Robolectric.setupActivity(RSplashActivity.class);
		await(splash::isFinishing);
		assertNull(splash.findViewById(R.id.adsRl));
		jumpedToAppEntry(splash);
	}
}
