// Stand-in for the Baidu mobads SDK (an ad service, not rebuilt): icon ads only log their load.
package com.baidu.mobads;

import android.app.Activity;
import android.util.Log;

public class IconsAd {
	private final String adPlaceId;

	public IconsAd(Activity activity, String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	public void loadAd(Activity activity) {
		Log.i("IconsAd", "loaded icon ad " + adPlaceId);
	}
}
