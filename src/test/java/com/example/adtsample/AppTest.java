/*
 * Base for the Robolectric tests: it starts a fresh AdServer before each test and stops it
 * afterwards, and offers helpers that run the launcher through to AppEntry. HTTP answers arrive on
 * other threads, so await polls the main looper in real time. idleFor instead advances the
 * looper's clock for timed ad events such as the splash end and the interstitial timer.
 */
package com.example.adtsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.mobads.SplashAd;
import com.zzisok.zhandi2012.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;
import garbevik.ad.spi.baidu.RSplashActivity;

// Each test runs against a fresh stand-in ad server holding the data file's config
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Prefix of this app's keys in the server's apps properties, used by tests that change its
	 * config.
	 */
	static final String ID = "zhandi2012.";
	AdServer server;

	@Before
	public void startServer() throws Exception {
		server = new AdServer();
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// Runs the main looper until the HTTP answers have come back and done is true
	static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 400 rounds of 50 ms, about 20 seconds, and then fails on the final check.
		for(int i=0; i<400 && !done.getAsBoolean(); i++){
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
	}

	static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static Intent jumpedToAppEntry(RSplashActivity splash) {
		// Takes the launcher's recorded start; if none was recorded, the null Intent fails the
		// test with an exception rather than an assertion.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppEntry.class.getName(), next.getComponent().getClassName());
		return next;
	}

	// Starts the app from its launcher and opens AppEntry where the launcher jumps to
	static AppEntry enter() throws InterruptedException {
		RSplashActivity splash = Robolectric.setupActivity(RSplashActivity.class);
		// Either the splash container has appeared, or the launcher skipped the ad and finished.
		await(() -> splash.isFinishing() || splash.findViewById(R.id.adsRl) != null);
		// Lets the splash display time pass, so the splash is dismissed and the launcher starts
		// AppEntry.
		idleFor(SplashAd.SHOW_MILLIS / 1000);
		// AppEntry is built from the exact Intent the launcher started, after its target has been
		// checked.
		return Robolectric.buildActivity(AppEntry.class, jumpedToAppEntry(splash)).setup().get();
	}
}
