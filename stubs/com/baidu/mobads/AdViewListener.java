// Stand-in for the Baidu mobads SDK (an ad service, not rebuilt): what a banner reports.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdClick(JSONObject info);
	void onAdFailed(String reason);
	void onAdReady(AdView adView);
	void onAdShow(JSONObject info);
	void onAdSwitch();
}
