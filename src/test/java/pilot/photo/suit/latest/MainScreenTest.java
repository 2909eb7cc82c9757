/*
 * Launches the main screen through the app's launcher intent and drives it with button clicks,
 * then uses Robolectric shadows to read back each intent the screen starts. Photo picks are
 * answered with made-up results to check which screen opens and what data it carries. The My
 * creations and Share buttons are checked by the intents they start.
 */
package pilot.photo.suit.latest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fendazo.latest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * This URI is only passed along inside intents and never opened, so no such media item needs
	 * to exist.
	 */
	private final Uri photo = Uri.parse("content://media/external/images/media/7");

	private AppMainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails early if the manifest's launcher activity is not AppMainActivity.
		assertEquals(AppMainActivity.class.getName(), start.getComponent().getClassName());
		return Robolectric.buildActivity(AppMainActivity.class, start).setup().get();
	}

	private Intent pick(AppMainActivity main, int button, int resultCode, Intent data) {
		main.findViewById(button).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Delivers the result as if the picker had returned it. The helper's return value is null
		// when the screen started nothing in response.
		shadowOf(main).receiveResult(pick, resultCode, data);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void pickedPhotoOpensSuitMakerOrEditor() {
		AppMainActivity main = launch();
		Intent maker = pick(main, R.id.suit_maker_btn, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(AppSuitMakerActvity.class.getName(), maker.getComponent().getClassName());
		assertEquals(photo, maker.getData());
		Intent editor = pick(main, R.id.text_smiley_btn, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(AppTextSmilelyActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(photo, editor.getData());
	}

	@Test
	public void cancelledOrEmptyPickOpensNothing() {
		AppMainActivity main = launch();
		// A cancelled pick with no data and an OK result whose intent holds no URI must both start
		// nothing.
		assertNull(pick(main, R.id.suit_maker_btn, Activity.RESULT_CANCELED, null));
		assertNull(pick(main, R.id.text_smiley_btn, Activity.RESULT_OK, new Intent()));
	}

	@Test
	public void myCreationsAndShare() {
		AppMainActivity main = launch();
		main.findViewById(R.id.my_creation_btn).performClick();
		assertEquals(AppImageMyCreationActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(main.getString(R.string.app_name)));
		// The shared text must name the app and carry the store link for this package name.
		assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=pilot.photo.suit.latest"));
	}
}
