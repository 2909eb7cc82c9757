/*
 * Loads the picture named by the intent's data URI at about screen size and shows a mutable copy
 * of it. Each Add Text or Add Smiley press paints straight into the bitmap the ImageView displays,
 * and the view is then redrawn. Save writes that same bitmap as a PNG into a new file in the
 * creations folder and has the file scanned.
 */
package com.fendazo.latest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fendazo.latest.folders.BitmapPathUtills;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes text and smileys on the picture in the intent data and saves it to the gallery folder;
 * subclasses supply the home screen.
 */
public abstract class TextSmilelyActivity extends BaseMentActivity {
	private ImageView imageView;
	private EditText editText;
	/**
	 * A mutable copy of the picture; null when none could be loaded, and then only Home works.
	 */
	private Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_smilely);
		ShowBasicAdd();

		imageView = findViewById(R.id.text_smilely_image);
		editText = findViewById(R.id.text_smilely_edit);
		Uri myUri = getIntent().getData();
		Bitmap picture = myUri != null ? BitmapPathUtills.getinstance()
				.loadScreenSizeImage(this, myUri) : null;
		if (picture != null) {
			// Decoded bitmaps are immutable, and a Canvas can only draw into a mutable one. Every
			// later drawing and the save use this copy.
			bitmap = picture.copy(Bitmap.Config.ARGB_8888, true);
			imageView.setImageBitmap(bitmap);
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.home_text_smilely) {
			startActivity(new Intent(this, getHome()));
			finish();
			return;
		}
		// Every other button draws on the bitmap or saves it, so with no picture loaded they do
		// nothing.
		if (bitmap == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.add_text:
				addText(editText.getText().toString());
				mayBeShowBasicAdd();
				break;
			case R.id.add_smiley:
				addSmiley();
				mayBeShowBasicAdd();
				break;
			case R.id.save_text_smilely:
				savePicture();
				break;
		}
	}

	/**
	 * Writes the text in white with a dark outline, centred near the bottom of the picture.
	 */
	private void addText(String text) {
		// Text that is blank or only whitespace draws nothing.
		if (text.trim().isEmpty()) {
			return;
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		// Sizes scale with the picture: a width of 800 gives 80-pixel text, a 10-pixel outline, x
		// at 400 and the baseline 80 pixels above the bottom edge.
		paint.setTextSize(bitmap.getWidth() / 10f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(paint.getTextSize() / 8);
		paint.setColor(Color.BLACK);
		float x = bitmap.getWidth() / 2f;
		float y = bitmap.getHeight() - paint.getTextSize();
		// The black stroke goes down first and the white fill goes over it, so only the part of
		// the stroke outside each glyph stays visible as an outline.
		canvas.drawText(text, x, y, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawText(text, x, y, paint);
		imageView.invalidate();
	}

	/**
	 * Draws a yellow smiley in the middle of the picture.
	 */
	private void addSmiley() {
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// For an 800 by 600 picture r is 75: the eyes, of radius about 9.4, sit 25 pixels left and
		// right of the centre and 25 pixels above it.
		float r = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
		float cx = bitmap.getWidth() / 2f;
		float cy = bitmap.getHeight() / 2f;
		paint.setColor(Color.YELLOW);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(Color.BLACK);
		canvas.drawCircle(cx - r / 3, cy - r / 3, r / 8, paint);
		canvas.drawCircle(cx + r / 3, cy - r / 3, r / 8, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r / 10);
		canvas.drawArc(new RectF(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2), 20, 140, false,
				paint);
		imageView.invalidate();
	}

	private void savePicture() {
		File file = BitmapPathUtills.getGalleryFile(this);
		if (file == null) {
			return;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("PNG not written");
			}
		} catch (IOException e) {
			file.delete();
			return;
		}
		BitmapPathUtills.scanFolder(this, file.getAbsolutePath());
		Toast.makeText(this, String.format("Picture saved at %s", file.getAbsolutePath()),
				Toast.LENGTH_SHORT).show();
	}

	protected abstract Class<?> getHome();
}
