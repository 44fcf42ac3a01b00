// Stand-in for the Baidu mobads SDK (an ad service, not rebuilt): what a splash ad reports.
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdClick();
	void onAdDismissed();
	void onAdFailed(String reason);
	void onAdPresent();
}
