/*
 * Checks the cross promotion in AppEntry. It covers whether the server's promotion config replaces
 * the local images and links, whether the first back press shows the promotion once, and whether
 * taps open links in a view Intent. It also checks that an app without a server promotion keeps
 * its local data and leaves on the first back press.
 */
package com.example.adtsample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

import adserver.AdServer;
import garbevik.ad.CrossPromotion;

public class PromotionTest extends AppTest {

	/**
	 * Sends a down, move and up at (0,0) to child i of the shown promotion and returns the one
	 * activity Intent this started, failing if a second one was started.
	 */
	private static Intent touch(ViewGroup shown, int i) {
		for(int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}){
			shown.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		}
		// One tap opens one page
		Intent open = shadowOf((AppEntry) shown.getContext()).getNextStartedActivity();
		assertNull(shadowOf((AppEntry) shown.getContext()).getNextStartedActivity());
		return open;
	}

	@Test
	public void backShowsServerPromotionOnceAndTouchOpensLink() throws Exception {
		AppEntry entry = enter();
		CrossPromotion promotion = entry.promotion;
		// The server's image has 8-pixel tiles, the local one 16-pixel tiles
		await(() -> promotion.enabled() && promotion.xPromImages.get(0).getWidth() == 8);
		Bitmap served = BitmapFactory.decodeFile(AdServer.DIR + "prom.png");
		assertEquals(16, promotion.xPromImages.size());
		// Image 9 lies at column 1, row 2, as in rows of four 8-pixel tiles, so its pixel (4,4) is
		// pixel (8*1+4, 8*2+4) = (12,20) of the served image.
		assertEquals(served.getPixel(12, 20), promotion.xPromImages.get(9).getPixel(4, 4));

		entry.onBackPressed();
		ViewGroup content = entry.findViewById(android.R.id.content);
		// The promotion view is the last child added to the activity's content.
		ViewGroup shown = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		// Only three of the 16 images are shown, because createContent adds one view per URL.
		assertEquals(3, shown.getChildCount());
		// The child shows the very same Bitmap object held in xPromImages, not a decoded copy.
		assertSame(promotion.xPromImages.get(1), ((BitmapDrawable) ((ImageView) shown.getChildAt(1)).getDrawable()).getBitmap());
		Intent open = touch(shown, 0);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://apps.example/kite?c=zhandi", open.getDataString());
		// Each child opens its own link, so child 1 leads to a different page from child 0.
		assertEquals("http://apps.example/boat?ref=ad&c=zhandi", touch(shown, 1).getDataString());
		// Showing the promotion kept the activity open; only the second back press finishes it.
		assertFalse(entry.isFinishing());

		entry.onBackPressed();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void unknownAppKeepsLocalPromotionAndBackLeaves() throws Exception {
		server.apps.remove(ID + "promotion");
		AppEntry entry = enter();
		long answered = System.currentTimeMillis() + 1000;
		// Nothing visible changes when the promotion request fails, so this waits until that
		// request was the server's latest and one more second has passed for its answer to be
		// handled.
		await(() -> server.lastRequest.startsWith("/ad/get-ad.php") && System.currentTimeMillis() > answered);
		CrossPromotion promotion = entry.promotion;
		assertEquals(16, promotion.xPromImages.size());
		// The images keep the 16-pixel width of the local tiles.
		assertEquals(16, promotion.xPromImages.get(15).getWidth());
		assertEquals("http://apps.example/local8", promotion.xPromURLs[7]);
		assertFalse(promotion.enabled());
		// A disabled promotion is never shown, so the first back press already finishes the
		// activity.
		entry.onBackPressed();
		assertTrue(entry.isFinishing());
	}
}
