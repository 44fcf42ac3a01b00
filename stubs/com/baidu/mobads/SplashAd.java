// Stand-in for the Baidu mobads SDK (an ad service, not rebuilt): shows a placeholder in the
// container, then dismisses it after three seconds.
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

public class SplashAd {
	public static final int SHOW_MILLIS = 3000;

	public SplashAd(Activity activity, RelativeLayout container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
		if(!AdView.served(adPlaceId)){
			listener.onAdFailed("no app sid or place id");
			return;
		}
		container.addView(new AdView(activity, adPlaceId));
		listener.onAdPresent();
		new Handler().postDelayed(new Runnable(){
			public void run() {
				listener.onAdDismissed();
			}
		}, SHOW_MILLIS);
	}
}
