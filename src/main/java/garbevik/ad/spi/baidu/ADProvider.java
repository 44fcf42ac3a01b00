/*
 * Baidu implementation of the ad flow. It registers itself as its own listener, so the
 * configuration fetched by requestADConfig comes back to adRespond, adError and adRequestFailed
 * here. A BAIDU entry fills the key fields and starts a splash screen, and every other outcome
 * jumps to AppEntry. addBanner and loadIntersitial read those keys, so they must run after the
 * configuration has been processed. popuptime drives the interstitial timer inherited from
 * AbstractAD.
 */
package garbevik.ad.spi.baidu;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.IconsAd;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.example.adtsample.AppEntry;
import com.zzisok.zhandi2012.R;

import org.json.JSONException;
import org.json.JSONObject;

import garbevik.ad.ADEventListener;
import garbevik.ad.AbstractAD;

public class ADProvider extends AbstractAD implements ADEventListener{

	public String baidu_APP_ID = null;
	public String bannerPercent = null;
	public String interstitialKey = null;
	public String interstitialPercent = null;
	public String sspOther = null;
	public String sspVidoKey = null;
	public String sspInterstitialKey = null;
	public String sspBannerKey = null;
	
	public int popuptime = 0;
	
	public ADProvider(){
		this.addListener(this);
	}
	
	/**
	 * A missing key throws at that field, so fields before it keep the new values and fields after
	 * it keep their previous ones. A non-numeric popuptime throws NumberFormatException, which is
	 * not caught here.
	 */
	private void setupAdSettings(JSONObject jsonObj){
		try {
			baidu_APP_ID = jsonObj.getString("bannerKey");
			bannerPercent = jsonObj.getString("bannerPercent");
			interstitialKey = jsonObj.getString("interstitialKey");
			interstitialPercent= jsonObj.getString("interstitialPercent");
			sspOther = jsonObj.getString("sspOther");
			sspVidoKey = jsonObj.getString("sspVidoKey");
			sspInterstitialKey = jsonObj.getString("sspInterstitialKey");
			sspBannerKey = jsonObj.getString("sspBannerKey");
			popuptime = Integer.parseInt(jsonObj.getString("popuptime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void adRespond(JSONObject response) throws JSONException {
		String adTypeName = response.getString("adtype");
		
		// Entries of any other ad type are ignored.
		if(adTypeName.equals("BAIDU")){
			setupAdSettings(response);
			// Both the banner key and sspOther must be non-empty. sspOther is passed as the splash
			// place ID, and the splash's own callbacks later jump to AppEntry.
			if(baidu_APP_ID.length() > 0 && sspOther.length() > 0){
				AdView.setAppSid(getContext(), baidu_APP_ID);
				(new BaiduSplash(this, sspOther)).splashAd();
			}
			else{
				this.jump(AppEntry.class);
			}
		}
	}
	
	@Override
	public void adError() {
		this.jump(AppEntry.class);
	}

	// Called once the config's entries are read: without a Baidu entry, go on to the app
	@Override
	public void adRequestFailed() {
		// A null key means no BAIDU entry was parsed. Otherwise the splash is responsible for
		// moving on.
		if(baidu_APP_ID == null){
			this.jump(AppEntry.class);
		}
	}

	@Override
	public boolean hasBanner() {
		return true;
	}

	private AdView adView;
	
	@Override
	public void addBanner() {
		// Nothing is added until a BAIDU configuration has been parsed.
		if(baidu_APP_ID != null){
			String adPlaceId = this.sspBannerKey;
			// The icon ad is loaded even when the position is NONE, and it shares the sspBannerKey
			// place ID with the banner.
			IconsAd iconsAd = new IconsAd((Activity) getContext(), adPlaceId);
			iconsAd.loadAd((Activity) getContext());
		
			// banner_pos has the form VERTICAL-HORIZONTAL, e.g. TOP-CENTER
			String position = getString(R.string.banner_pos);
			String[] positions = position.split("-");
			if(positions[0].equals("NONE")){
				return;
			}
			
			adView = new AdView(getContext(), adPlaceId);
			adView.setListener(new AdViewListener(){

				@Override
				public void onAdClick(JSONObject info) {
					Log.w("", "onAdClick " + info.toString());
				}

				@Override
				public void onAdFailed(String reason) {
					Log.w("", "onAdFailed " + reason);
				}

				@Override
				public void onAdReady(AdView view) {
					Log.w("", "onAdReady " + view);
				}

				@Override
				public void onAdShow(JSONObject info) {
					Log.w("", "onAdShow " + info.toString());
				}

				@Override
				public void onAdSwitch() {
					Log.w("", "onAdSwitch");
				}
				
			});

			
			RelativeLayout parent = new RelativeLayout(getContext());
			// The banner sits in a full-size RelativeLayout overlay added to the root view, so its
			// rules place it against the whole root area.
			this.getRootView().addView(parent, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			// Unrecognised parts add no rule and fall back to the top-left default. For example,
			// BOTTOM-RIGHT adds ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT.
			if(positions[0].equals("TOP")){
				rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}
			else if(positions[0].equals("BOTTOM")){
				rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			
			if(positions[1].equals("LEFT")){
				rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			else if(positions[1].equals("RIGHT")){
				rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			else if(positions[1].equals("CENTER")){
				rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			
			parent.addView(adView, rlp);
		}
	}
	
	public boolean hasInterstitial() {
		return true;
	}
	
	private InterstitialAd interAd;
	
	public boolean isIntersitialReady(){
		if(interAd != null){
			return interAd.isAdReady();
		}
		else{
			return false;
		}
	}
	
	public void loadIntersitial(){
		InterstitialAd.setAppSid(getContext(), baidu_APP_ID);
		
		interAd = new InterstitialAd(getContext(), sspInterstitialKey);
		interAd.setListener(new InterstitialAdListener(){

			@Override
			public void onAdClick(InterstitialAd ad) {
				Log.i("InterstitialAd", "onAdClick");
			}

			@Override
			public void onAdDismissed() {
				Log.i("InterstitialAd", "onAdDismissed");
				// Preloads the next interstitial and restarts the countdown. cancelSchedule first
				// clears any pending runner so that scheduleAd is not turned away by it.
				interAd.loadAd();
				
				cancelSchedule();
				scheduleAd(popuptime);
			}

			@Override
			public void onAdFailed(String reason) {
				Log.i("InterstitialAd", "onAdFailed");
			}

			@Override
			public void onAdPresent() {
				Log.i("InterstitialAd", "onAdPresent");	
			}

			@Override
			public void onAdReady() {
				Log.i("InterstitialAd", "onAdReady");
			}
			
		});
		interAd.loadAd();
		
		// Starts the first countdown. For example, popuptime 45 shows the ad 45 s after loading
		// and again 45 s after each dismissal, while 0 turns timed display off.
		scheduleAd(popuptime);
	}
	
	public void showIntersitial(){
		// Needs loadIntersitial to have run first and created interAd.
		interAd.showAd((Activity) getContext());
	}

	@Override
	public boolean hasSplash() {
		return true;
	}

	@Override
	protected int getDefaultPopupTime() {
		return popuptime;
	}
	
}
