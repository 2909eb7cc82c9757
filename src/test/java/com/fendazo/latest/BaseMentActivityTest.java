package com.fendazo.latest;

import android.content.Context;

import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import pilot.photo.suit.latest.AppMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseMentActivityTest {

	/** Counts the StartApp ads shown, so the test can tell which network served a try. */
	static class CountedAd extends StartAppAd {
		int shown;

		CountedAd(Context context) {
			super(context);
			loadAd();
		}

		@Override
		public boolean showAd() {
			shown++;
			return super.showAd();
		}
	}

	@Test
	public void seventhCountedActionTriesAnAdAndNetworksAlternate() throws Exception {
		// Opening the screen made the first try, an odd one: StartApp.
		AppMainActivity screen = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		CountedAd startApp = new CountedAd(screen);
		Field field = BaseMentActivity.class.getDeclaredField("startAppAdds");
		field.setAccessible(true);
		field.set(screen, startApp);

		// Actions 1 to 6 try nothing, the 7th tries AppBrain alone (an even try) and it shows.
		for (int i = 0; i < 13; i++) {
			screen.mayBeShowBasicAdd();
		}
		assertEquals(0, startApp.shown);
		// The count started over: the next 7th action is an odd try, StartApp first.
		screen.mayBeShowBasicAdd();
		assertEquals(1, startApp.shown);
		assertTrue(startApp.isReady());
	}

	@Test
	public void rewardVideoShowsOnlyOnceLoaded() {
		AppMainActivity screen = Robolectric.buildActivity(AppMainActivity.class).setup().get();
		assertFalse(screen.showAppNextReward());
		assertTrue(screen.showAppNextReward());
		assertFalse(screen.showAppNextReward());
	}
}
