/*
 * Checks where AppEntry places the banner and when the interstitial dialog appears. It advances
 * the main looper's clock with idleFor and reads the ad text from the latest dialog. For the
 * no-config and zero-popuptime cases, the server's entries under ID are changed before enter().
 */
package com.example.adtsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import garbevik.ad.spi.baidu.ADProvider;
import garbevik.ad.spi.baidu.RSplashActivity;

public class AdsTest extends AppTest {

	/**
	 * Returns the text of the ad view that is the first child of the latest dialog's content, or
	 * null if no dialog exists or it has been dismissed.
	 */
	private static String shownAd() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if(dialog == null || !dialog.isShowing()){
			return null;
		}
		return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void appEntryShowsBannerAtBannerPos() throws Exception {
		ViewGroup content = enter().findViewById(android.R.id.content);
		// The banner is the first child of a container that is itself the first child of the
		// activity's content.
		TextView banner = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals("Ad ssp-banner-2012", banner.getText().toString());
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// getRules holds a nonzero value for each rule that is set, so both checks mean the banner
		// is bottom-aligned and centred.
		assertTrue(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && rules[RelativeLayout.CENTER_HORIZONTAL] != 0);
	}

	@Test
	public void noAdsWithoutConfig() throws Exception {
		// Without adtype the server answers errorCode 1, so AppEntry adds no banner container and
		// loads no interstitial.
		server.apps.remove(ID + "adtype");
		ViewGroup content = enter().findViewById(android.R.id.content);
		assertEquals(0, content.getChildCount());
		assertFalse(RSplashActivity.adProvider.isIntersitialReady());
	}

	@Test
	public void interstitialShowsEveryPopuptimeSeconds() throws Exception {
		enter();
		ADProvider ad = RSplashActivity.adProvider;
		assertTrue(ad.isIntersitialReady());
		// Nothing shows at 29 seconds, but the dialog is up one second later, so the first showing
		// comes 30 seconds after entry.
		idleFor(29);
		assertNull(shownAd());
		idleFor(1);
		assertEquals("Ad ssp-inter-2012", shownAd());

		// Closed: loaded again and shown again popuptime seconds later
		ShadowDialog.getLatestDialog().dismiss();
		idleFor(29);
		assertNull(shownAd());
		assertTrue(ad.isIntersitialReady());
		// Although the ad is ready again 29 seconds after dismissal, it waits for the next period;
		// by 31 seconds it has been shown again.
		idleFor(2);
		assertEquals("Ad ssp-inter-2012", shownAd());
	}

	@Test
	public void popuptimeZeroNeverShowsInterstitial() throws Exception {
		// With popuptime 0 the interstitial is still loaded, but an hour of idling never shows it.
		server.apps.setProperty(ID + "popuptime", "0");
		enter();
		assertTrue(RSplashActivity.adProvider.isIntersitialReady());
		idleFor(3600);
		assertNull(shownAd());
	}
}
