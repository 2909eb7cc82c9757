/*
 * Composes a user photo with a half-transparent suit overlay and saves the result as a PNG. The
 * photo comes from the launching intent's Uri, a gallery pick or a camera capture. It is placed in
 * a ZoomInZoomOut view inside framePreview; the next, previous and flip buttons change only the
 * overlay bitmap. onSave starts ThreadSave, which posts back to the UI thread to render frame_suit
 * through getFilePath, dismiss the dialog and call the listener, which scans the file and opens
 * the subclass's editor.
 */
package com.fendazo.latest;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.fendazo.latest.folders.BitmapPathUtills;
import com.fendazo.latest.folders.GetTempFilePath;
import com.fendazo.latest.folders.ZoomInZoomOut;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class SuitMakerActvity extends BaseMentActivity  {

	private ZoomInZoomOut holder;
	private ImageView overlayPic;
	private String cameraFilePath;
	private FrameLayout framePreview;
	/**
	 * Nominal preview size, used only to compute the starting position that centers a newly set
	 * photo.
	 */
	private int mWidth = 400;
	private int mHeight = 800;
	public final int GET_PHOTO_FROM_GALLERY = 1;
	public final int GET_PHOTO_FROM_CAMERA = 11;
	/**
	 * Twenty overlay drawables; SetNextSuit and SetPreviousSuit keep index within 0..19 through
	 * modular arithmetic.
	 */
	private static int[] suits = new int[]{R.drawable.ssc1, R.drawable.ssc2, R.drawable.ssc3,
			R.drawable.ssc4, R.drawable.ssc5, R.drawable.ssc6, R.drawable.ssc7,
			R.drawable.ssc8, R.drawable.ssc9, R.drawable.ssc10, R.drawable.ssc11,
			R.drawable.ssc12, R.drawable.ssc13, R.drawable.ssc14, R.drawable.ssc15,
			R.drawable.ssc16, R.drawable.ssc17, R.drawable.ssc18, R.drawable.ssc19,
			R.drawable.ssc20};
	int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suit_maker);
		ShowBasicAdd();

		framePreview = findViewById(R.id.suit_preview);
		overlayPic = findViewById(R.id.suit_image_view);
		Uri myUri = getIntent().getData();
		// If the intent carries no Uri or the image can't be loaded, no holder is created and only
		// the overlay shows.
		getUriSetHolder(myUri);
		bitmap = BitmapFactory.decodeResource(getResources(), suits[index]);
		overlayPic.setImageBitmap(bitmap);
	}

	Bitmap bitmap;

	private void getUriSetHolder(Uri myUri) {
		Bitmap photo = myUri != null ? BitmapPathUtills.getinstance()
				.loadScreenSizeImage(this, myUri) : null;
		if (photo == null) {
			return;
		}
		// A fresh holder per photo; HolderReset must remove the previous one first, or both stay
		// in framePreview.
		holder = new ZoomInZoomOut(this);


		framePreview.addView(holder);
		holder.setFrameView(overlayPic);
		holder.setWaterMark(photo);
		ViewCompat.setAlpha(overlayPic, 0.5f);
		// Centers the photo in the nominal area: a 300x600 photo gives x = 50, y = 100, and photos
		// larger than 400x800 get negative offsets.
		int x = (mWidth - photo.getWidth()) / 2;
		int y = (mHeight - photo.getHeight()) / 2;
		holder.updatePosition(x, y);
	}

	private void galleryImageOverride() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Are you sure?");
		alert.setMessage("Your creation will override");

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_PICK);
					// Any failure to launch the picker is swallowed, leaving the current photo in
					// place.
					startActivityForResult(Intent.createChooser(intent,
							"Select Picture"), GET_PHOTO_FROM_GALLERY);
				} catch (Exception e) {

				}
			}
		});

		alert.setNegativeButton("Cancel", null);
		AlertDialog alertDialog=alert.create();

		alertDialog.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
		alertDialog.show();
	}

	private void cameraImageOverride() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Are you sure?");
		alert.setMessage("Your creation will override");

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					String state = Environment.getExternalStorageState();
					// Without mounted external storage the camera is not launched and the dialog
					// simply closes.
					if (!state.equals(Environment.MEDIA_MOUNTED)) {
						Toast.makeText(SuitMakerActvity.this, "No storage found",
								Toast.LENGTH_LONG).show();
						return;
					}

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// Kept in a field because onActivityResult needs the same path to load the
					// captured image.
					cameraFilePath = GetTempFilePath
							.getTempSavedFile(SuitMakerActvity.this)
							.getAbsolutePath();
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							BitmapPathUtills.forFile(getApplicationContext(), new File(
									cameraFilePath)));

					startActivityForResult(intent, GET_PHOTO_FROM_CAMERA);
				} catch (Exception e) {
					// Any exception while preparing the capture closes the whole activity.
					SuitMakerActvity.this.finish();
				}
			}
		});

		alert.setNegativeButton("Cancel", null);

		AlertDialog alertDialog=alert.create();

		alertDialog.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
		alertDialog.show();
	}

	/**
	 * Dispatches by view id; the next, previous and flip cases also call mayBeShowBasicAdd, while
	 * the gallery, camera and save cases do not.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gallery_edited_suit:
				galleryImageOverride();
				break;
			case R.id.camera_edited_suit:
				cameraImageOverride();
				break;
			case R.id.save_edited_suit:
				EditSaved();
				break;
			case R.id.suitnextBtn:
				SetNextSuit();
				mayBeShowBasicAdd();
				break;
			case R.id.suitprevBtn:
				SetPreviousSuit();
				mayBeShowBasicAdd();
				break;
			case R.id.flip_edited_suit:
				// Flips the current overlay bitmap; the flip is lost on the next or previous suit,
				// because those decode the drawable again.
				bitmap=BitmapPathUtills.getinstance().orientetionOfBitmap(bitmap,
						ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
				overlayPic.setImageBitmap(bitmap);
				mayBeShowBasicAdd();
				break;
		}
	}

	private void SetNextSuit() {
		index++;
		// Wraps forward: from index 19, 20 % 20 gives 0.
		index = index % suits.length;
		bitmap = BitmapFactory.decodeResource(getResources(), suits[index]);
		overlayPic.setImageBitmap(bitmap);
	}
	private void SetPreviousSuit() {
		index--;
		// Adding the length before the modulo keeps the result non-negative: from 0, (-1 + 20) %
		// 20 gives 19.
		index = (index + suits.length) % suits.length;
		bitmap = BitmapFactory.decodeResource(getResources(), suits[index]);
		overlayPic.setImageBitmap(bitmap);
	}
	private void EditSaved() {
		onSave(new ISaveListener() {
			@Override
			public void onSaveDone(String filePath) {
				// A null path means the PNG couldn't be written, so no toast is shown and the
				// editor is not opened.
				if (filePath != null) {

					Uri uri = BitmapPathUtills.scanFolder(
							SuitMakerActvity.this, filePath);

					Toast.makeText(
							SuitMakerActvity.this,
							String.format("Picture saved at %s",
									filePath),
							Toast.LENGTH_SHORT).show();

					Intent editorScreen = new Intent(
							SuitMakerActvity.this,
							getTextSmiley());
					editorScreen.setData(uri);
					// Request code 0 matches neither branch of onActivityResult, which then only
					// calls mayBeShowBasicAdd.
					startActivityForResult(editorScreen, 0);
					if (holder != null) {
						holder.setFocusable(true);
					}
				}
			}
		});
	}

	private ThreadSave thread;

	private void onSave(final ISaveListener listenerSave) {
		// While a save is still running, a new request is dropped and its listener is never
		// called.
		if (thread != null && thread.isAlive()) {

		} else {
			final ProgressDialog mDialog = new ProgressDialog(this);
			mDialog.setMessage("Saving image Please wait...");
			mDialog.setCancelable(false);
			mDialog.setIndeterminate(true);

			// runOnUiThread runs the Runnable at once when called from the UI thread, and
			// otherwise posts it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDialog.show();

				}
			});

			thread = new ThreadSave(listenerSave, mDialog);
			thread.start();

		}
	}

	/**
	 * Runs on the UI thread, posted by the ThreadSave worker; renders frame_suit's drawing cache to
	 * a PNG in the gallery folder. Null when the PNG can't be written.
	 */
	public String getFilePath() {
		View billBoard = findViewById(R.id.frame_suit);
		billBoard.setDrawingCacheEnabled(true);
		billBoard.buildDrawingCache();
		Bitmap bitmap = billBoard.getDrawingCache();
		Bitmap src = bitmap.copy(bitmap.getConfig(), true);

		File screenShotFile = BitmapPathUtills.getGalleryFile(this);
		try (FileOutputStream fos = new FileOutputStream(screenShotFile)) {
			// PNG is lossless, so the quality argument 100 has no effect; a false result becomes
			// an IOException so the cleanup below runs.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				throw new IOException("PNG not written");
			}
			fos.flush();
		} catch (IOException e) {
			// Removes the partial file and makes the method return null.
			screenShotFile.delete();
			screenShotFile = null;
		}
		src.recycle();
		bitmap.recycle();
		billBoard.setDrawingCacheEnabled(false);
		return screenShotFile != null ? screenShotFile.getAbsolutePath() : null;
	}

	/**
	 * Receives the saved PNG path, or null when writing failed.
	 */
	private interface ISaveListener {
		public void onSaveDone(String filePath);
	}

	/**
	 * A worker thread whose only work is to post the save to the UI thread, so it ends almost at
	 * once; onSave checks isAlive on it to drop overlapping saves.
	 */
	private class ThreadSave extends Thread {
		private final ISaveListener listenerSave;
		private ProgressDialog pDialog;

		ThreadSave(ISaveListener listenerSave, ProgressDialog pDialog) {
			this.listenerSave = listenerSave;
			this.pDialog = pDialog;
		}

		@Override
		public void run() {
			// Drawing the frame, dismissing the dialog and calling the listener must happen on the
			// UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final String filePath = getFilePath();
					if (pDialog != null) {
						pDialog.dismiss();
					}
					pDialog = null;
					listenerSave.onSaveDone(filePath);
				}
			});
		}
	}

	protected abstract Class<?> getTextSmiley();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// cameraFilePath is set only when this instance started a capture.
		if (requestCode == GET_PHOTO_FROM_CAMERA && cameraFilePath != null) {
			if (resultCode == RESULT_OK) {
				try {
					Uri myUri = BitmapPathUtills.forFile(
							getApplicationContext(), new File(cameraFilePath));
					// The old holder is removed before the new photo is added, so only one photo
					// view sits in framePreview.
					HolderReset();
					getUriSetHolder(myUri);
					// Returning here skips mayBeShowBasicAdd after a successful capture; a failed
					// load falls through to it.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == GET_PHOTO_FROM_GALLERY) {
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {

				HolderReset();
				getUriSetHolder(data.getData());
			}
		}

		mayBeShowBasicAdd();
	}

	private void HolderReset() {
		if (holder != null) {
			holder.setWaterMark(null);
		}
		framePreview.removeAllViews();
		holder = null;
	}

}
