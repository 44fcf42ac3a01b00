/*
 * Holds a cross-promotion set of image tiles and matching target URLs. It starts from a bundled
 * drawable and string resources, and a server configuration can replace them. requestConfig reads
 * a comma-separated result, sends its first entry to getHttpBitmap and stores the rest as URLs.
 * Both HTTP callbacks overwrite the public xPromImages and xPromURLs fields asynchronously.
 * Subclasses build the visible layout in createContent and use addTouchEvent to make a tile open
 * its URL, and show adds that layout over the full root view.
 */
package garbevik.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.zzisok.zhandi2012.R;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CrossPromotion extends ActivityProxy{
	public List<Bitmap> xPromImages;
	public String[] xPromURLs;
	public boolean promotionShown = false;
	public boolean promotionOpen = false;
	private PromotionEventListener listener;
	
	// Cuts the bitmap into xPiece * yPiece tiles, row by row
	private List<Bitmap> splitImage(Bitmap bitmap, int xPiece, int yPiece) {
		List<Bitmap> pieceImages = new LinkedList<Bitmap>();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Integer division drops leftover pixels: an 803-pixel-wide bitmap with xPiece 4 gives
		// 200-pixel tiles and ignores the last 3 columns. Tile i takes column i % xPiece and row i
		// / xPiece, so i = 5 in a 4x4 grid is column 1, row 1.
		int pieceWidth = width / xPiece;
		int pieceHeight = height / yPiece;
		for (int i = 0; i < xPiece * yPiece; ++i) {
			pieceImages.add(Bitmap.createBitmap(bitmap, pieceWidth * (i % xPiece), pieceHeight * (i / xPiece),
					pieceWidth, pieceHeight));
		}
		return pieceImages;
	}
	
	private void setupLocalPromtion(){
		Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.local_prom);
		// The 4x4 grid gives 16 tiles, while eight local URLs are set below.
		this.xPromImages = splitImage(bmp, 4, 4);
	
		this.xPromURLs = new String[8];
		this.xPromURLs[0] = getString(R.string.local_prom1);
		this.xPromURLs[1] = getString(R.string.local_prom2);
		this.xPromURLs[2] = getString(R.string.local_prom3);
		this.xPromURLs[3] = getString(R.string.local_prom4);
		this.xPromURLs[4] = getString(R.string.local_prom5);
		this.xPromURLs[5] = getString(R.string.local_prom6);
		this.xPromURLs[6] = getString(R.string.local_prom7);
		this.xPromURLs[7] = getString(R.string.local_prom8);
	}
	
	
	public CrossPromotion(Context context){
		// The context must be set before setupLocalPromtion, which reads resources through it.
		setContext(context);
		setupLocalPromtion();
	}
	
	public void addListener(PromotionEventListener listener){
		this.listener = listener;
	}
	
	protected String appendChannel(String url){
		// The separator depends on whether the URL already has a query: an address without "?"
		// gains "?c=" and one with it gains "&c=", each followed by the xchannel string.
		if(url.indexOf("?") == -1){
			return url + "?c=" + getString(R.string.xchannel);
		}
		else{
			return url + "&c=" + getString(R.string.xchannel);
		}
	}
	
	protected void addTouchEvent(ImageView imageView, final String url){
		imageView.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every non-UP event keeps the touch sequence coming to this
				// listener, so the link opens only on release.
				if(event.getAction() != MotionEvent.ACTION_UP){
					return true;
				}
				Uri uri = Uri.parse(appendChannel(url));   
            	Intent it = new Intent(Intent.ACTION_VIEW, uri);  
            	getContext().startActivity(it); 
				return true;
			}});
	}
	
	public boolean enabled(){
		getString(R.string.platform);
		// promotionOpen becomes true only after requestConfig succeeds with error code 0.
		return promotionOpen;
	}
	
	public void getHttpBitmap(String url){
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		client.get(url, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);  
				// Undecodable data leaves the previous tiles, local or earlier remote, in place,
				// and failed requests are ignored the same way.
				if(bitmap != null){
					xPromImages = splitImage(bitmap, 4, 4);
				}
				Log.i("CustomApp", "Bitmaps~");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			}
			
		});
	}

	
	public void requestConfig(){
		String url = String.format("http://ads.example/ad/get-ad.php?i=%s&o=%s&l=%s&v=%s", 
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
						// A non-zero error code keeps the local setup and leaves promotionOpen
						// unchanged.
						return;
					}
					
					// First entry is the image, the rest are the target URLs
					String resourceURL = response.getString("result");
					// For example, "img,a,b" fetches img and leaves xPromURLs as {a, b}.
					String[] resources = resourceURL.split(",");
					
					String x800image = resources[0];
					getHttpBitmap(x800image);
					
					xPromURLs = new String[resources.length-1];
					for(int i=1; i<resources.length; i++){
						xPromURLs[i-1] = resources[i];
					}
					Log.i("CustomApp", "XProm loaded");
					// Set before the image download finishes, so enabled can return true while
					// xPromImages still holds the local tiles.
					promotionOpen = true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			}
			
		});
	}

	protected abstract ViewGroup createContent();

	public void show(){
		ViewGroup content = createContent();
		this.getRootView().addView(content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
	
}
