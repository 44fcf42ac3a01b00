/*
 * Creates the process-wide ADProvider, binds it to this activity and starts its config request;
 * AppEntry later reads this same instance through the static field.
 */
package garbevik.ad.spi.baidu;

import android.app.Activity;
import android.os.Bundle;

// The launcher: asks the ad server for the config, shows the splash ad, then jumps to AppEntry
public class RSplashActivity extends Activity {
	// Kept for AppEntry, which shows the banner and interstitial from the config read here
	public static ADProvider adProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adProvider = new ADProvider();
		adProvider.setContext(this);
		adProvider.requestADConfig();
	}
}
