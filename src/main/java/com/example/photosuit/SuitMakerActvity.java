/*
 * Shows a photo beneath a suit image and lets the user cycle through twenty suit drawables, flip
 * the suit, replace the photo from the gallery or camera, and save the framed result as a PNG. The
 * photo comes from the launching intent's data or from an activity result. getUriSetHolder loads
 * it into a ZoomInZoomOut view added to framePreview, after HolderReset has removed any earlier
 * one. Saving runs through onSave, which shows a progress dialog and starts ThreadSave. ThreadSave
 * runs getFilePath on the UI thread and passes the path to a listener, which scans the file and
 * opens the editor class given by the subclass.
 */
package com.example.photosuit;

import android.app.Activity;
import android.app.AlertDialog;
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

import androidx.core.view.ViewCompat;

import com.fendazo.latest.folders.BitmapPathUtills;
import com.fendazo.latest.folders.GetTempFilePath;
import com.fendazo.latest.folders.ZoomInZoomOut;
import com.fendazo.latest.BaseMentActivity;
import com.fendazo.latest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The Class SuitMakerActvity.SuitMakerActvity is not intended to be used
 * directly. It places a photo under a suit overlay and lets the user cycle
 * through the available suits and save the result.
 */
abstract public class SuitMakerActvity extends BaseMentActivity {

	private FrameLayout framePreview;
	private ImageView overlayPic;
	private ZoomInZoomOut holder;
	private ThreadSave thread;
	private String cameraFilePath;
	/**
	 * The order of this array is the cycling order. The index wraps in both directions through the
	 * modulo in SetNextSuit and SetPreviousSuit.
	 */
	private static int[] suits = {R.drawable.ssc1,R.drawable.ssc2,R.drawable.ssc3,
	                              R.drawable.ssc4,R.drawable.ssc5,R.drawable.ssc6,
	                              R.drawable.ssc7,R.drawable.ssc8,R.drawable.ssc9,
	                              R.drawable.ssc10,R.drawable.ssc11,R.drawable.ssc12,
	                              R.drawable.ssc13,R.drawable.ssc14,R.drawable.ssc15,
	                              R.drawable.ssc16,R.drawable.ssc17,R.drawable.ssc18,
	                              R.drawable.ssc19,R.drawable.ssc20};
	Bitmap bitmap;
	/**
	 * These sizes are used only to centre a new photo: a 300x600 photo gets offset ((400-300)/2,
	 * (800-600)/2) = (50, 100). A photo larger than this gets negative offsets.
	 */
	private int mWidth = 400;
	private int mHeight = 800;
	public final int GET_PHOTO_FROM_GALLERY = 1;
	public final int GET_PHOTO_FROM_CAMERA = 11;
	/**
	 * Position in suits of the suit shown now; it starts at the first drawable.
	 */
	int index=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suit_maker);
		ShowBasicAdd();
		framePreview = findViewById(R.id.suit_preview);
		overlayPic = findViewById(R.id.suit_image_view);
		Uri mUri = getIntent().getData();
		// The photo is set up before the suit is decoded. With no intent data or an undecodable
		// URI, no holder is made and only the suit appears.
		getUriSetHolder(mUri);
		bitmap=BitmapFactory.decodeResource(getResources(), suits[index]);

		overlayPic.setImageBitmap(bitmap);
		
	}

	private void getUriSetHolder(Uri mUri) {
		Bitmap bitmap = null;
		if (mUri != null) {
			bitmap = BitmapPathUtills.getinstance().loadScreenSizeImage(this, mUri);
		}

		// After HolderReset, an early return here leaves the preview empty with holder null.
		if (bitmap == null)
			return;

		holder = new ZoomInZoomOut(SuitMakerActvity.this);
		framePreview.addView(holder);
		holder.setFrameView(overlayPic);
		holder.setWaterMark(bitmap);
			
		// The overlay becomes half transparent once a photo is loaded, and nothing in this class
		// sets it back to opaque.
		ViewCompat.setAlpha(overlayPic, 0.5f);
		holder.updatePosition(((mWidth - bitmap.getWidth()) / 2),
				((mHeight - bitmap.getHeight()) / 2));		
	}


	private void galleryImageOverride() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Are you sure?");
		builder.setMessage("Your creation will override");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					Intent i = new Intent();
					i.setType("image/*");
					i.setAction(Intent.ACTION_PICK);
					// Any exception while starting the picker is swallowed, so the dialog just
					// closes without effect.
					startActivityForResult(Intent.createChooser(i, "Select Picture"), GET_PHOTO_FROM_GALLERY);
				} catch (Exception e) {

				}
			}
		});
		builder.setNegativeButton("Cancel", null);
		AlertDialog dlg = builder.create();
		dlg.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
		dlg.show();
	}

	private void cameraImageOverride() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Are you sure?");
		builder.setMessage("Your creation will override");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Without mounted external storage, a toast is shown and no capture starts.
					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Toast.makeText(SuitMakerActvity.this,
								"No storage found", Toast.LENGTH_LONG).show();
						return;
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The path is kept in a field because onActivityResult reads the captured
					// photo from it. The camera app gets a URI for that file built by forFile.
					cameraFilePath = GetTempFilePath.getTempSavedFile(SuitMakerActvity.this).getAbsolutePath();
					intent.putExtra(MediaStore.EXTRA_OUTPUT,BitmapPathUtills.forFile(getApplicationContext(), new File(cameraFilePath)));
					startActivityForResult(intent, GET_PHOTO_FROM_CAMERA);

				} catch (Exception e) {
					// Any failure while preparing the capture closes this activity.
					finish();
				}

			}
		});
		builder.setNegativeButton("Cancel", null);
		AlertDialog dlg = builder.create();
		dlg.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
		dlg.show();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.save_edited_suit:
			EditSaved();
			break;
		case R.id.gallery_edited_suit:
			galleryImageOverride();
			break;
		case R.id.camera_edited_suit:
			cameraImageOverride();
			break;
		case R.id.flip_edited_suit:
			// The flip applies to the current suit bitmap, so a second flip restores it. Moving to
			// another suit decodes a fresh resource and drops the flip.
			bitmap=BitmapPathUtills.getinstance().orientetionOfBitmap(bitmap,
					ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
			overlayPic.setImageBitmap(bitmap);
			// Flip, next and previous each advance the ad counter in the base class.
			mayBeShowBasicAdd();
			break;
		case R.id.suitnextBtn:
			SetNextSuit();
			mayBeShowBasicAdd();
			break;
		case R.id.suitprevBtn:
			SetPreviousSuit();
			mayBeShowBasicAdd();
			break;
		}
	}

	private void SetNextSuit() {
		// From the last suit, index 19 becomes (19+1)%20 = 0.
		index=(index+1)%suits.length;
		bitmap=BitmapFactory.decodeResource(getResources(), suits[index]);
		overlayPic.setImageBitmap(bitmap);
	}

	private void SetPreviousSuit() {
		// Adding the length keeps the value non-negative: index 0 becomes (0-1+20)%20 = 19.
		index=(index-1+suits.length)%suits.length;
		bitmap=BitmapFactory.decodeResource(getResources(), suits[index]);
		overlayPic.setImageBitmap(bitmap);
	}

	private void EditSaved() {
		onSave(new ISaveListener() {
			public void onSaveDone(String filepath) {
				// A null path means the PNG was not written. Then no toast appears and the editor
				// is not opened.
				if (filepath != null) {
					Uri uri=BitmapPathUtills.scanFolder(SuitMakerActvity.this, filepath);
					Toast.makeText(SuitMakerActvity.this,String.format("Picture saved at %s", filepath),Toast.LENGTH_SHORT).show();
					Intent editorScreen = new Intent(SuitMakerActvity.this,getTextSmiley());
					editorScreen.setData(uri);
					startActivityForResult(editorScreen, 0);
						if(holder!=null){
							holder.setFocusable(true);
						}													
				}
			}
		});
	}

	

	private void onSave(ISaveListener listenerSave) {
		// A tap during a running save is ignored, so only one ThreadSave runs at a time.
		if (thread != null) {
			if (thread.isAlive())
				return;
		}

		
		
		final ProgressDialog mDialog = new ProgressDialog(this);
		mDialog.setMessage("Saving image Please wait...");
		// The dialog cannot be cancelled by the user. ThreadSave's posted runnable is what
		// dismisses it.
		mDialog.setCancelable(false);
		mDialog.setIndeterminate(true);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mDialog.show();
			}
		});
		

		thread = new ThreadSave(listenerSave, mDialog);
		thread.start();
	}

	private class ThreadSave extends Thread {
		private final ISaveListener listenerSave;
		private ProgressDialog pDialog;

		ThreadSave(ISaveListener cb, ProgressDialog dialog) {
			listenerSave = cb;
			this.pDialog = dialog;
		}

		public void run() {
			// Capturing and writing the frame, dismissing the dialog and calling the listener are
			// posted to the UI thread, as the frame's views may only be touched there.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					final String filepath = getFilePath();
					if (pDialog != null) {
						pDialog.dismiss();
					}
					// Clearing the reference keeps the dialog from being dismissed twice if this
					// runnable ran again.
					pDialog = null;
					listenerSave.onSaveDone(filepath);
				}
			});
			
		}
	}

	


	public String getFilePath() {
		View view=findViewById(R.id.frame_suit);
		// The drawing cache of frame_suit gives a bitmap of the photo and suit as they are drawn
		// on screen.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap cache = view.getDrawingCache();
		Bitmap bitmap = cache.copy(cache.getConfig(), true);
		
		File galleryFile = BitmapPathUtills.getGalleryFile(this);
		try (FileOutputStream out = new FileOutputStream(galleryFile)) {
			// PNG is lossless, so the quality value of 100 has no effect. A false return is turned
			// into an IOException so the catch deletes the partial file.
			if (!cache.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("PNG not written");
			}
			out.flush();
		} catch (IOException e) {
			// A file that could not be written is not reported as saved.
			galleryFile.delete();
			galleryFile = null;
		}
		// Cleanup runs whether or not the write succeeded. The caller gets the absolute path on
		// success and null on failure.
		bitmap.recycle();
		cache.recycle();
		view.setDrawingCacheEnabled(false);
		if (galleryFile != null) {
			return galleryFile.getAbsolutePath();
		} else {
			return null;
		}
	}


	private interface ISaveListener {
		void onSaveDone(String filepath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null cameraFilePath means no camera capture was started here. The photo is used only on
		// RESULT_OK.
		if (requestCode == GET_PHOTO_FROM_CAMERA && cameraFilePath != null) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					Uri mUri = Uri.fromFile(new File(cameraFilePath));
					HolderReset();
					getUriSetHolder(mUri);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == GET_PHOTO_FROM_GALLERY
				&& resultCode == Activity.RESULT_OK && data != null
				&& data.getData() != null) {									

			HolderReset();
			getUriSetHolder(data.getData());

		}
		// A successful camera result returns before this point. Only cancelled captures, gallery
		// picks and other request codes advance the ad counter here.
		mayBeShowBasicAdd();

	}

	private void HolderReset() {
		if (holder != null) {
			// The old holder's image is cleared before all views, the holder included, are removed
			// from the preview.
			holder.setWaterMark(null);
		}
		framePreview.removeAllViews();		
		holder = null;
	}
	
	/**
	 * The subclass supplies the editor activity opened after a save.
	 */
	abstract protected Class<?> getTextSmiley();
}
