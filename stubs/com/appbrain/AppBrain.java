// Stand-in for the AppBrain ad SDK, which no registry serves: no network, no ad service.
// Its interstitial "shows" (returns true) once init has run.
package com.appbrain;

import android.content.Context;

public final class AppBrain {

	private static final Ads ADS = new Ads();
	private static boolean initialized;

	private AppBrain() {
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static Ads getAds() {
		return ADS;
	}

	public static final class Ads {
		public boolean showInterstitial(Context context) {
			return initialized;
		}
	}
}
