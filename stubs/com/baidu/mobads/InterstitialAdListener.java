// Stand-in for the Baidu mobads SDK (an ad service, not rebuilt): what an interstitial reports.
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdClick(InterstitialAd ad);
	void onAdDismissed();
	void onAdFailed(String reason);
	void onAdPresent();
	void onAdReady();
}
