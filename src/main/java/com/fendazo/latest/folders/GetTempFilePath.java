package com.fendazo.latest.folders;

import android.content.Context;

import java.io.File;

public class GetTempFilePath {

	/**
	 * The file the camera writes its photo into, in the app's external cache, a FileProvider path.
	 */
	public static File getTempSavedFile(Context context) {
		return new File(context.getExternalCacheDir(), "camera_photo.jpg");
	}
}
