/*
 * Fetches the app's ad configuration over HTTP, passes the result to one registered
 * ADEventListener, and times delayed interstitial display for subclasses. requestADConfig parses
 * the JSON reply and calls adRespond once per result entry, then adRequestFailed. A non-zero error
 * code, a parse error or a network failure calls adError instead. scheduleAd and cancelSchedule
 * share the handler and adRunner fields, and a non-null handler marks a pending display.
 */
package garbevik.ad;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.zzisok.zhandi2012.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAD extends ActivityProxy{

	private ADEventListener listener;
	
	
	/**
	 * addListener must run first, because every callback uses listener without a null check.
	 */
	public void requestADConfig(){
		String url = String.format("http://ads.example/ad/get-app-sspad.php?i=%s&o=%s&l=%s&v=%s", 
				getString(R.string.managed_id),
				"Android", 
				"zh-CN", 
				getVersionName());
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.get(url, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int errorCode = response.getInt("errorCode");
					if(errorCode != 0){
						listener.adError();
						return;
					}
					
					JSONArray array = response.getJSONArray("result");
					for(int i=0; i<array.length(); i++){
						JSONObject obj = array.getJSONObject(i);
						listener.adRespond(obj);
					}
					// Reached only after every entry has gone to adRespond, so listeners use it as
					// an end-of-list signal.
					listener.adRequestFailed();
				} catch (JSONException e) {
					listener.adError();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				listener.adError();
			}
			
		});
	}
	
	public abstract boolean hasBanner();
	public abstract void addBanner();
	
	public abstract boolean hasInterstitial();
	public abstract void loadIntersitial();
	public abstract boolean isIntersitialReady();
	public abstract void showIntersitial();
	protected int getDefaultPopupTime(){
		return 0;
	}
	public abstract boolean hasSplash();

	private Handler handler;
	private Runnable adRunner;
	
	protected void cancelSchedule(){
		if(handler != null){
			handler.removeCallbacks(adRunner);
			handler = null;
		}
	}
	
	protected void scheduleAd(){
		scheduleAd(getDefaultPopupTime());
	}
	protected void scheduleAd(final int delaySeconds){
		// A delay of 0 turns timed display off. For example, 30 posts the runner 30000 ms later.
		if(this.hasInterstitial() && delaySeconds != 0){
			// Only one pending interstitial at a time
			if(handler == null){
				handler = new Handler();
			}
			else{
				return;
			}
			
			adRunner = new Runnable(){
				public void run() {
					// Clearing handler first lets the next scheduleAd call be accepted instead of
					// returning early.
					handler = null;
					showIntersitial();
			   }
			};
			handler.postDelayed(adRunner, delaySeconds * 1000);
		}
	}

	public void addListener(ADEventListener listener){
		this.listener = listener;
	}
}
