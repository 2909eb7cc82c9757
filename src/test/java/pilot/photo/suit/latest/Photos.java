package pilot.photo.suit.latest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test pictures of known size and colour, and waits for the screens' worker threads.
 */
final class Photos {

	static Uri photo(Context context, String name, int width, int height, int color) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(context.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	/**
	 * FileProvider keeps the roots it first saw for good, but each Robolectric test has its own
	 * storage folders: forget them before a test.
	 */
	static void forgetFileProviderRoots() throws Exception {
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Waits for the worker thread that the screen keeps in owner's field, then runs what it posted. */
	static void awaitThread(Object screen, Class<?> owner, String field) throws Exception {
		Field thread = owner.getDeclaredField(field);
		thread.setAccessible(true);
		((Thread) thread.get(screen)).join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
