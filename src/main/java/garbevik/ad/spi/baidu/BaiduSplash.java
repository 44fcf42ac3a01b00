/*
 * Shows a Baidu splash ad for a given place ID inside the splash layout, then hands control to
 * AppEntry through the provider's jump.
 */
package garbevik.ad.spi.baidu;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.example.adtsample.AppEntry;
import com.zzisok.zhandi2012.R;

public class BaiduSplash {
	private ADProvider baiduAD;
	private String adPlaceId;
	
	public BaiduSplash(ADProvider baiduAD, String adPlaceId){
		this.baiduAD = baiduAD;
		this.adPlaceId = adPlaceId;
	}
	
	public void splashAd(){
		Activity activity = (Activity) baiduAD.getContext();
		// The provider's context must be an Activity. Its content is replaced so that the adsRl
		// container exists when SplashAd is created.
		activity.setContentView(R.layout.splash);
		
		SplashAdListener listener = new SplashAdListener() {
			@Override
			public void onAdClick() {
				Log.i("RSplashActivity", "onAdClick");
			}

			@Override
			public void onAdDismissed() {
				Log.i("RSplashActivity", "onAdDismissed");
				// Dismissal and failure both continue to AppEntry, so either outcome leaves the
				// splash.
				baiduAD.jump(AppEntry.class);
			}

			@Override
			public void onAdFailed(String reason) {
				Log.i("RSplashActivity", "onAdFailed");
				baiduAD.jump(AppEntry.class);
			}

			@Override
			public void onAdPresent() {
				Log.i("RSplashActivity", "onAdPresent");
			}
		};
		new SplashAd(activity, activity.findViewById(R.id.adsRl), listener, adPlaceId, true);
	}
}
