/*
 * Opens the suit maker with generated solid-colour photos and checks it by reading pixels. It
 * covers where the photo layer sits and how it drags and zooms, which suit shows as the buttons
 * wrap and flip, how gallery and camera results replace the photo, and what a save writes and
 * opens. Touches are built by hand, dialogs are confirmed through their positive button, and each
 * pixel read first runs the main looper's queued work.
 */
package pilot.photo.suit.latest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendazo.latest.R;
import com.fendazo.latest.SuitMakerActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitMakerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Photos.forgetFileProviderRoots();
	}

	private AppSuitMakerActvity open(Uri photo) {
		return Robolectric.buildActivity(AppSuitMakerActvity.class, new Intent().setData(photo))
				.setup().get();
	}

	/** The colour the photo layer shows at a point of the frame, or 0 where it has none. */
	private static int photoAt(AppSuitMakerActvity maker, int x, int y) {
		// Runs whatever the screen has queued on the main thread, so the drawing reflects it.
		shadowOf(Looper.getMainLooper()).idle();
		FrameLayout preview = maker.findViewById(R.id.suit_preview);
		// The photo layer is the preview's first child, and it is drawn on its own, without the
		// suit over it.
		return preview.getChildCount() == 0 ? 0 : Photos.draw(preview.getChildAt(0)).getPixel(x, y);
	}

	private static Bitmap suit(AppSuitMakerActvity maker) {
		ImageView overlay = maker.findViewById(R.id.suit_image_view);
		return ((BitmapDrawable) overlay.getDrawable()).getBitmap();
	}

	/** Dispatches a touch with a finger at each x, y pair. */
	private static void touch(View view, long time, int action, float... xy) {
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < fingers.length; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal array indexes, so pointer index 1 in an action means the second x,
			// y pair.
			fingers[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = xy[2 * i];
			points[i].y = xy[2 * i + 1];
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, fingers.length, fingers, points,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void photoSitsCentredUnderTheSuitAndDrags() throws Exception {
		// (400 - 300) / 2 = 50 and (800 - 400) / 2 = 200, as the code centres it.
		AppSuitMakerActvity maker = open(Photos.photo(context, "blue.png", 300, 400, Color.BLUE));
		View suitView = maker.findViewById(R.id.suit_image_view);
		assertEquals(0.5f, suitView.getAlpha(), 0);
		assertEquals(Color.BLUE, photoAt(maker, 52, 202));
		// The 300 by 400 photo is centred with its corner at 50, 200, so pixel 52 lies just inside
		// its left edge and pixel 48 just outside.
		assertEquals(0, photoAt(maker, 48, 202));

		View holder = ((FrameLayout) maker.findViewById(R.id.suit_preview)).getChildAt(0);
		touch(holder, 0, MotionEvent.ACTION_DOWN, 100, 250);
		// The finger moves by -10 on each axis, so the photo's corner goes to 40, 190: pixel 42,
		// 192 is inside the photo and row 189 is above it.
		touch(holder, 10, MotionEvent.ACTION_MOVE, 90, 240);
		assertEquals(0.5f, suitView.getAlpha(), 0);
		touch(holder, 20, MotionEvent.ACTION_UP, 90, 240);
		assertEquals(1f, suitView.getAlpha(), 0);
		assertEquals(Color.BLUE, photoAt(maker, 42, 192));
		assertEquals(0, photoAt(maker, 42, 189));

		// Two fingers spreading apart zoom the photo in around its middle.
		int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(holder, 30, MotionEvent.ACTION_DOWN, 150, 250);
		// Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the finger going down.
		// The moves that follow spread the two fingers from 50 to 250 pixels apart.
		touch(holder, 40, MotionEvent.ACTION_POINTER_DOWN | 1 << second, 150, 250, 200, 250);
		for (int i = 1; i <= 10; i++) {
			touch(holder, 40 + 20 * i, MotionEvent.ACTION_MOVE, 150 - 10 * i, 250, 200 + 10 * i, 250);
		}
		// The second finger lifts first, then the remaining finger lifts without moving, so no
		// drag is added.
		touch(holder, 300, MotionEvent.ACTION_POINTER_UP | 1 << second, 50, 250, 300, 250);
		touch(holder, 310, MotionEvent.ACTION_UP, 50, 250);
		// Point 20, 170 lies outside the unzoomed photo, left of 40 and above 190. With the
		// photo's centre at 190, 390, any zoom above about 1.14 covers it.
		assertEquals(Color.BLUE, photoAt(maker, 20, 170));
	}

	@Test
	public void noOrUnreadablePhotoLeavesTheSuitAlone() {
		// Both a missing URI and a URI to a missing file must add no photo layer and keep the
		// first suit.
		for (Uri photo : new Uri[]{null, Uri.parse("file:///nowhere/missing.png")}) {
			AppSuitMakerActvity maker = open(photo);
			assertEquals(0, ((FrameLayout) maker.findViewById(R.id.suit_preview)).getChildCount());
			assertTrue(suit(maker).sameAs(BitmapFactory.decodeResource(maker.getResources(), R.drawable.ssc1)));
		}
	}

	@Test
	public void suitsWrapBothWaysAndFlipMirrors() {
		AppSuitMakerActvity maker = open(null);
		// Previous from the first suit wraps to the last one, ssc20. Two Next presses then go
		// through ssc1 to ssc2.
		maker.findViewById(R.id.suitprevBtn).performClick();
		assertTrue(suit(maker).sameAs(BitmapFactory.decodeResource(maker.getResources(), R.drawable.ssc20)));
		maker.findViewById(R.id.suitnextBtn).performClick();
		maker.findViewById(R.id.suitnextBtn).performClick();
		assertTrue(suit(maker).sameAs(BitmapFactory.decodeResource(maker.getResources(), R.drawable.ssc2)));

		Bitmap before = suit(maker);
		maker.findViewById(R.id.flip_edited_suit).performClick();
		Bitmap flipped = suit(maker);
		// Guards against a symmetric suit, for which the mirror check below would prove nothing.
		assertFalse(flipped.sameAs(before));
		for (int y = 0; y < before.getHeight(); y += 10) {
			for (int x = 0; x < before.getWidth(); x++) {
				// On every tenth row and every column, pixel x of the flipped suit must equal
				// pixel width - 1 - x of the original.
				assertEquals(before.getPixel(before.getWidth() - 1 - x, y), flipped.getPixel(x, y));
			}
		}
	}

	private static Intent confirm(Activity maker, int button) {
		maker.findViewById(button).performClick();
		// button1 is the dialog's positive button, and the dialog used is the latest one shown.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(maker).getNextStartedActivity();
	}

	@Test
	public void galleryAndCameraReplaceThePhoto() throws Exception {
		AppSuitMakerActvity maker = open(Photos.photo(context, "blue.png", 300, 400, Color.BLUE));

		Intent chooser = confirm(maker, R.id.gallery_edited_suit);
		// The gallery goes through a chooser whose EXTRA_INTENT holds the ACTION_PICK.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick must keep the blue photo. An OK result with a red photo must replace
		// it.
		shadowOf(maker).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertEquals(Color.BLUE, photoAt(maker, 52, 202));
		shadowOf(maker).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Photos.photo(context, "red.png", 300, 400, Color.RED)));
		assertEquals(Color.RED, photoAt(maker, 52, 202));

		// The camera path checks that external storage is mounted; the no-storage case is checked
		// further down.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent capture = confirm(maker, R.id.camera_edited_suit);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// This is a content URI under the application id plus .fileprovider, the same authority
		// forFile uses.
		assertEquals("pilot.photo.suit.latest.fileprovider", output.getAuthority());
		// The camera app writes its photo through the URI it was given.
		Bitmap green = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries no data, so the new photo has to be read back from the output URI.
		shadowOf(maker).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(Color.GREEN, photoAt(maker, 52, 202));
	}

	/** The older copy of the suit maker, as an app would extend it. */
	public static class OlderSuitMaker extends com.example.photosuit.SuitMakerActvity {
		@Override
		protected Class<?> getTextSmiley() {
			return AppTextSmilelyActivity.class;
		}
	}

	@Test
	public void olderCopyOpensTheCameraOnAndroid7() {
		// As Android 7 and later do for apps that target them: a file URI may not leave the app.
		StrictMode.enableDeathOnFileUriExposure();
		try {
			OlderSuitMaker maker = Robolectric.buildActivity(OlderSuitMaker.class).setup().get();
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Intent capture = confirm(maker, R.id.camera_edited_suit);
			// The screen must still be open and the capture intent must have started, even while
			// exposing a file URI is fatal.
			assertFalse(maker.isFinishing());
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		} finally {
			// StrictMode settings apply to the whole process, so turning the penalty off keeps it
			// from affecting later tests.
			StrictMode.disableDeathOnFileUriExposure();
		}
	}

	@Test
	public void cameraWithoutStorageSaysSo() {
		AppSuitMakerActvity maker = open(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		confirm(maker, R.id.camera_edited_suit);
		assertEquals("No storage found", ShadowToast.getTextOfLatestToast());
	}

	/** Notes the thread that draws the frame for a save. */
	public static class WatchedSuitMaker extends AppSuitMakerActvity {
		Thread drawnOn;

		@Override
		public String getFilePath() {
			// Records the calling thread before the real work runs, so the test can check which
			// thread drew.
			drawnOn = Thread.currentThread();
			return super.getFilePath();
		}
	}

	@Test
	public void saveWritesTheFrameAndOpensTheEditor() throws Exception {
		WatchedSuitMaker maker = Robolectric.buildActivity(WatchedSuitMaker.class,
				new Intent().setData(Photos.photo(context, "blue.png", 300, 400, Color.BLUE))).setup().get();
		maker.findViewById(R.id.save_edited_suit).performClick();
		// Joins the maker's thread field for up to ten seconds, then runs the main-thread queue
		// before the toast and the started intent are read.
		Photos.awaitThread(maker, SuitMakerActvity.class, "thread");
		// Views may only be drawn on the UI thread.
		assertEquals(Looper.getMainLooper().getThread(), maker.drawnOn);

		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("Picture saved at "));
		Bitmap saved = BitmapFactory.decodeFile(toast.substring("Picture saved at ".length()));
		View frame = maker.findViewById(R.id.frame_suit);
		assertEquals(frame.getWidth(), saved.getWidth());
		assertEquals(Color.BLUE, saved.getPixel(52, 202));
		// The half transparent suit over the photo: neither the photo nor the suit alone.
		int suitColor = suit(maker).getPixel(100, 290);
		int shown = saved.getPixel(frame.getWidth() / 2, frame.getHeight() - 5);
		assertTrue(Integer.toHexString(shown), shown != Color.BLUE && shown != suitColor && Color.blue(shown) > 0);

		Intent editor = shadowOf(maker).getNextStartedActivity();
		assertEquals(AppTextSmilelyActivity.class.getName(), editor.getComponent().getClassName());
		// The editor opens the saved file through a FileProvider content URI.
		assertEquals("pilot.photo.suit.latest.fileprovider", editor.getData().getAuthority());
	}
}
