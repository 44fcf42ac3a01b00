/*
 * Holds the Context that the ad code works against and derives from it strings, the app's version
 * name, the activity's content view and a jump to another activity. setContext must come before
 * any other call. getRootView and jump also need that Context to be an Activity, or the cast
 * fails.
 */
package garbevik.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.view.ViewGroup;

// Gives the ads the activity they currently stand on
public abstract class ActivityProxy {
	private Context context;

	public void setContext(Context context){
		this.context = context;
	}

	public Context getContext(){
		return context;
	}

	public String getString(int resId){
		return context.getString(resId);
	}

	public String getVersionName(){
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	public ViewGroup getRootView(){
		return ((Activity) context).findViewById(android.R.id.content);
	}

	public void jump(Class<?> activityClass){
		Activity activity = (Activity) context;
		activity.startActivity(new Intent(activity, activityClass));
		// Finishing the current activity means back from the new one does not return to it.
		activity.finish();
	}
}
