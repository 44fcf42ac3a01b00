// Stand-in for the Baidu mobads SDK (an ad service, not rebuilt): every ad is this placeholder
// naming its place id; as a banner it reports ready and shown once it is on screen.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {
	static String appSid;
	private AdViewListener listener;

	public static void setAppSid(Context context, String appSid) {
		AdView.appSid = appSid;
	}

	// An ad is served once the app sid and its place id are set
	static boolean served(String adPlaceId) {
		return !TextUtils.isEmpty(appSid) && !TextUtils.isEmpty(adPlaceId);
	}

	public AdView(Context context, String adPlaceId) {
		super(context);
		setText("Ad " + adPlaceId);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.YELLOW);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(listener != null){
			listener.onAdReady(this);
			listener.onAdShow(new JSONObject());
		}
	}
}
