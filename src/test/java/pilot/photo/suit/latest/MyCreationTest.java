/*
 * Fills the creations folder with real image files, opens the My creations screen and waits for
 * its worker thread before reading the grid's adapter. It checks the order and filtering of the
 * listed paths, that a tap opens the editor with a content URI, and that an empty folder shows the
 * empty view.
 */
package pilot.photo.suit.latest;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.fendazo.latest.ImageMyCreationActivity;
import com.fendazo.latest.R;
import com.fendazo.latest.folders.BitmapPathUtills;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreationTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final File folder = BitmapPathUtills.getGalleryFileDir(context);

	@Before
	public void setUp() throws Exception {
		// The tap check builds a FileProvider URI, and that URI needs roots that match this test's
		// storage.
		Photos.forgetFileProviderRoots();
	}

	private AppImageMyCreationActivity open() throws Exception {
		AppImageMyCreationActivity screen = Robolectric.buildActivity(AppImageMyCreationActivity.class)
				.setup().get();
		// The list is filled on the screen's myThread. Reading the adapter before that thread ends
		// and its posted work runs would find nothing.
		Photos.awaitThread(screen, ImageMyCreationActivity.class, "myThread");
		return screen;
	}

	@Test
	public void listsThePicturesAndATapOpensTheEditor() throws Exception {
		folder.mkdirs();
		for (String name : new String[]{"a.png", "b.jpg", "c.jpeg"}) {
			new File(Photos.photo(context, name, 40, 40, Color.RED).getPath()).renameTo(new File(folder, name));
		}
		// A non-image file sits in the folder too, and the expected list leaves out .txt files, so
		// the screen must skip it.
		new File(folder, "notes.txt").createNewFile();
		List<String> expected = new ArrayList<>();
		for (File file : folder.listFiles()) {
			if (!file.getName().endsWith(".txt")) {
				expected.add(file.getAbsolutePath());
			}
		}
		// The screen is expected to list the files in the reverse of the order listFiles gives.
		Collections.reverse(expected);

		AppImageMyCreationActivity screen = open();
		GridView grid = screen.findViewById(R.id.grid_view);
		List<Object> listed = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			listed.add(grid.getAdapter().getItem(i));
		}
		assertEquals(expected, listed);
		assertEquals(View.GONE, screen.findViewById(R.id.show_null).getVisibility());
		ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
		assertNotNull(cell.getDrawable());

		grid.performItemClick(cell, 0, 0);
		Intent editor = shadowOf(screen).getNextStartedActivity();
		assertEquals(AppTextSmilelyActivity.class.getName(), editor.getComponent().getClassName());
		// The editor receives the file as a FileProvider content URI, not as a file path.
		assertEquals(BitmapPathUtills.forFile(context, new File(expected.get(0))), editor.getData());
	}

	@Test
	public void emptyFolderShowsTheEmptyView() throws Exception {
		AppImageMyCreationActivity screen = open();
		assertEquals(0, ((GridView) screen.findViewById(R.id.grid_view)).getAdapter().getCount());
		// This test never creates the folder, so the grid must be empty and the empty view shown.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.show_null).getVisibility());
	}
}
