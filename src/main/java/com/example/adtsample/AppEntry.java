/*
 * Sets up the main screen's ads from the ADProvider that RSplashActivity created, so that activity
 * must have run first in this process. It binds the provider to this screen, adds the banner and
 * loads the interstitial only when the provider has them, and builds a cross promotion with one
 * tappable image per promotion URL. If the promotion is enabled, the first back press shows it
 * instead of leaving.
 */
package com.example.adtsample;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import garbevik.ad.CrossPromotion;
import garbevik.ad.spi.baidu.ADProvider;
import garbevik.ad.spi.baidu.RSplashActivity;

// The app's main screen, with the banner, the timed interstitial and the cross promotion
public class AppEntry extends Activity {
	CrossPromotion promotion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ADProvider ad = RSplashActivity.adProvider;
		ad.setContext(this);
		if(ad.hasBanner()){
			ad.addBanner();
		}
		if(ad.hasInterstitial()){
			ad.loadIntersitial();
		}

		promotion = new CrossPromotion(this){
			@Override
			protected ViewGroup createContent() {
				LinearLayout content = new LinearLayout(getContext());
				// Image i is paired with URL i, so xPromImages must hold at least as many bitmaps
				// as there are entries in xPromURLs.
				for(int i=0; i<xPromURLs.length; i++){
					ImageView image = new ImageView(getContext());
					image.setImageBitmap(xPromImages.get(i));
					addTouchEvent(image, xPromURLs[i]);
					content.addView(image);
				}
				return content;
			}
		};
		promotion.requestConfig();
	}

	@Override
	public void onBackPressed() {
		// promotionShown limits the promotion to one showing, so the second back press always
		// reaches the default and finishes the activity.
		if(promotion.enabled() && !promotion.promotionShown){
			promotion.show();
			promotion.promotionShown = true;
		}
		else{
			super.onBackPressed();
		}
	}
}
