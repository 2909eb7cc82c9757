/*
 * Drives the text-and-smiley editor activity under Robolectric, feeding it either a solid grey
 * 200x200 photo or no photo. It clicks the editor's buttons and checks the displayed bitmap, the
 * saved file, the toast and the navigation home. Helpers open the activity, read the bitmap from
 * its image view, and count non-grey pixels in the lower quarter to detect drawn text.
 */
package pilot.photo.suit.latest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.fendazo.latest.R;
import com.fendazo.latest.folders.BitmapPathUtills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextSmilelyTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Photos.forgetFileProviderRoots();
	}

	private AppTextSmilelyActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// any click.
		return Robolectric.buildActivity(AppTextSmilelyActivity.class, intent).setup().get();
	}

	private static Bitmap shown(AppTextSmilelyActivity editor) {
		ImageView image = editor.findViewById(R.id.text_smilely_image);
		// The cast assumes a picture is shown; with no drawable this would throw, which is why the
		// no-picture test checks the drawable directly.
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** How many pixels of the lower quarter are not the photo's grey. */
	private static int marked(Bitmap bitmap) {
		int marked = 0;
		// For a 200-pixel-high photo, rows 150 to 199 are scanned, 10000 pixels in all.
		for (int y = bitmap.getHeight() * 3 / 4; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				marked += bitmap.getPixel(x, y) != Color.GRAY ? 1 : 0;
			}
		}
		return marked;
	}

	@Test
	public void writesTextAndSmileySavesAndGoesHome() throws Exception {
		AppTextSmilelyActivity editor = open(new Intent().setData(
				Photos.photo(context, "grey.png", 200, 200, Color.GRAY)));
		EditText text = editor.findViewById(R.id.text_smilely_edit);

		text.setText("  ");
		editor.findViewById(R.id.add_text).performClick();
		// Text made only of spaces must leave the photo unmarked.
		assertEquals(0, marked(shown(editor)));

		text.setText("Hello");
		editor.findViewById(R.id.add_text).performClick();
		// More than 50 marked pixels counts as drawn text, without depending on an exact glyph
		// shape.
		assertTrue(marked(shown(editor)) > 50);
		editor.findViewById(R.id.add_smiley).performClick();
		// Point (100, 80), just above the centre, must be yellow once the smiley is drawn.
		assertEquals(Color.YELLOW, shown(editor).getPixel(100, 80));

		editor.findViewById(R.id.save_text_smilely).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("Picture saved at " + BitmapPathUtills.getGalleryFileDir(context)));
		// The path follows the toast prefix; sameAs then requires the saved file to match the
		// shown bitmap pixel for pixel.
		Bitmap saved = BitmapFactory.decodeFile(toast.substring("Picture saved at ".length()));
		assertTrue(saved.sameAs(shown(editor)));

		editor.findViewById(R.id.home_text_smilely).performClick();
		assertEquals(AppMainActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void withoutAPictureOnlyHomeWorks() {
		AppTextSmilelyActivity editor = open(new Intent());
		assertNull(((ImageView) editor.findViewById(R.id.text_smilely_image)).getDrawable());
		((EditText) editor.findViewById(R.id.text_smilely_edit)).setText("Hello");
		editor.findViewById(R.id.add_text).performClick();
		editor.findViewById(R.id.add_smiley).performClick();
		editor.findViewById(R.id.save_text_smilely).performClick();
		// With no picture, saving shows no toast and never creates the gallery folder.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(BitmapPathUtills.getGalleryFileDir(context).exists());
	}
}
