// Stand-in for the StartApp ad SDK, which no registry serves: no network, no ad service.
// An ad is held once loadAd has run; showAd uses it up.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

	public enum AdMode {
		VIDEO
	}

	private boolean loaded;

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		loaded = true;
	}

	public void loadAd(AdMode mode) {
		loaded = true;
	}

	public boolean isReady() {
		return loaded;
	}

	public boolean showAd() {
		boolean shown = loaded;
		loaded = false;
		return shown;
	}
}
