// Stand-in for the Baidu mobads SDK (an ad service, not rebuilt): an interstitial is a dialog
// naming its place id; closing it dismisses the ad, which must then be loaded again.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd {
	private final String adPlaceId;
	private InterstitialAdListener listener;
	private boolean ready;

	public static void setAppSid(Context context, String appSid) {
		AdView.appSid = appSid;
	}

	public InterstitialAd(Context context, String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		ready = AdView.served(adPlaceId);
		if(ready){
			listener.onAdReady();
		}
		else{
			listener.onAdFailed("no app sid or place id");
		}
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		if(!ready){
			return;
		}
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(new AdView(activity, adPlaceId));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			public void onDismiss(DialogInterface d) {
				ready = false;
				listener.onAdDismissed();
			}
		});
		dialog.show();
		listener.onAdPresent();
	}
}
