package com.fendazo.latest.folders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.fendazo.latest.BuildConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads and flips pictures, and names, shares and scans the files of the gallery folder.
 */
public class BitmapPathUtills {
	private static final BitmapPathUtills instance = new BitmapPathUtills();

	public static BitmapPathUtills getinstance() {
		return instance;
	}

	/**
	 * Decodes the image through the ContentResolver, halved until it fits the screen; null when it
	 * can't be read.
	 */
	public Bitmap loadScreenSizeImage(Context context, Uri uri) {
		DisplayMetrics screen = context.getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			options.inJustDecodeBounds = true;
			decode(context, uri, options);
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > screen.widthPixels
					|| options.outHeight / options.inSampleSize > screen.heightPixels) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			return decode(context, uri, options);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options)
			throws IOException {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	/**
	 * A copy turned as an EXIF orientation says; ORIENTATION_FLIP_HORIZONTAL mirrors it left to right.
	 */
	public Bitmap orientetionOfBitmap(Bitmap bitmap, int orientation) {
		Matrix matrix = new Matrix();
		if (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL) {
			matrix.setScale(-1, 1);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	/**
	 * The creations folder in the app's own external pictures directory: no permission needed.
	 */
	public static File getGalleryFileDir(Context context) {
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyCreations");
	}

	/**
	 * A new, uniquely named PNG file in the creations folder; null when it can't be made.
	 */
	public static File getGalleryFile(Context context) {
		File dir = getGalleryFileDir(context);
		dir.mkdirs();
		try {
			return File.createTempFile("creation_", ".png", dir);
		} catch (IOException e) {
			return null;
		}
	}

	public static Uri forFile(Context context, File file) {
		return FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider",
				file);
	}

	/**
	 * Has the media scanner scan the file and returns its content URI.
	 */
	public static Uri scanFolder(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
		return forFile(context, new File(path));
	}
}
