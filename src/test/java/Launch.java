/*
 * Builds the launcher activity through Robolectric's full create, start and resume sequence, then
 * renders its window's decor view with native graphics into a bitmap of the laid-out size. The
 * bitmap is written as a PNG and the file's absolute path is printed.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and draws its first screen into target/screen.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent's component, so whichever activity the manifest
		// marks as the launcher is the one drawn.
		Activity activity = Robolectric.buildActivity(
				Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view was laid out with zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
