/*
 * Base activity that initialises the ad libraries in onCreate and spreads interstitial display
 * between them. ShowBasicAdd tries an ad at once and resets showAdIndex only when one was actually
 * shown. mayBeShowBasicAdd increments that index and tries again only after it passes six.
 * showAdsData alternates on count: even calls use AppBrain only, while odd calls try StartAppAd
 * first and fall back to AppBrain.
 */
package com.fendazo.latest;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.appbrain.AppBrain;
import com.startapp.sdk.adsbase.StartAppAd;

/**
 * The Class BaseMentActivity is the parent class of the app's activities. It
 * sets up the ad networks and handles sharing and ad display.
 * 
 */
abstract public class BaseMentActivity extends AppCompatActivity {
	

	private StartAppAd startAppAdds;
	private StartAppAd startAppVideo;
	private int count = 0;
	private int showAdIndex=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initApp();
	}

	protected void shareApp() {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, "Try This "+getString(R.string.app_name));
			share.putExtra(
					Intent.EXTRA_TEXT,
					"Hey Check out this awesome  "+getString(R.string.app_name)+" app \nNow available on Google play store,You can also download it from "
							+ "\"https://play.google.com/store/apps/details?id="
							+ getPackageName() + "\"");
			// The chooser uses request code 200, and any exception while building or starting it
			// is ignored.
			startActivityForResult(Intent.createChooser(share, "Share via"), 200);
		} catch (Exception ex) {

		}
	}

	protected boolean startAppShow() {

		if (startAppAdds != null && startAppAdds.showAd()) {
			// After an ad is shown, the next one is loaded so a later call can show it.
			startAppAdds.loadAd();
			return true;
		}
		return false;

	}
	protected boolean showAppNextReward(){
		// The video ad is shown only when ready; otherwise loading starts in video mode and false
		// is returned.
		if (startAppVideo.isReady())// the ad is ready  
		{  
			// show it  
			return startAppVideo.showAd();
		}  
		else  // start loading the ad now so will have it for next time 
		{  
			startAppVideo.loadAd(StartAppAd.AdMode.VIDEO); 
		}  
		return false;
	}

	private boolean appBrainShow() {

			return AppBrain.getAds().showInterstitial(this);

	}

	public void yesInit() {
		AppBrain.init(this);
		// Resetting count makes the next showAdsData call use count 1, the StartAppAd-first
		// branch.
		count = 0;
	}

	private void initApp() {
		AppBrain.init(getApplicationContext());
		startAppAdds = new StartAppAd(this);
		startAppVideo = new StartAppAd(this);
		startAppAdds.loadAd();

	}

	public void ShowBasicAdd() {
		if(showAdsData()){
			showAdIndex=0;
		}
	}

	public void mayBeShowBasicAdd() {
		++showAdIndex;
		// After a shown ad resets the index to 0, the seventh call makes it 7 and tries again. If
		// no ad is shown, the index keeps rising and every later call tries again.
		if(showAdIndex>6){
			ShowBasicAdd();
		}
	}

	private boolean showAdsData(){

		boolean adshow = false;
		count++;
		if (count % 2 == 0) {
			adshow = appBrainShow();
		} else {
			adshow = startAppShow();
			if (!adshow) {
				adshow = appBrainShow();
			}
		}
		return adshow;
	}
}
