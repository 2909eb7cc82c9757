/*
 * Keeps a bitmap's top-left position and a zoom factor, set by touches or by updatePosition, and
 * draws the bitmap there scaled about its own centre. Every touch event goes to the scale detector
 * first and then to the drag and overlay handling, so setFrameView must be called before the first
 * touch.
 */
package com.fendazo.latest.folders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Draws the user's photo under the suit: one finger drags it, two fingers zoom it. While it moves
 * the suit overlay is half transparent; it is solid again when the finger lifts.
 */
public class ZoomInZoomOut extends View {
	private final ScaleGestureDetector scaleDetector;
	private Bitmap waterMark;
	private View frameView;
	private float posX, posY, lastX, lastY;
	private float scale = 1f;

	public ZoomInZoomOut(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Factors multiply over a gesture: two steps of 1.1 give a scale of 1.21.
						scale *= detector.getScaleFactor();
						invalidate();
						return true;
					}
				});
	}

	public void setFrameView(View frameView) {
		this.frameView = frameView;
	}

	public void setWaterMark(Bitmap waterMark) {
		this.waterMark = waterMark;
		invalidate();
	}

	public void updatePosition(int x, int y) {
		posX = x;
		posY = y;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				frameView.setAlpha(0.5f);
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a single finger drags, so a pinch changes the scale without moving the
				// picture.
				if (event.getPointerCount() == 1) {
					posX += event.getX() - lastX;
					posY += event.getY() - lastY;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The drag goes on from the finger that stays.
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(stays);
				lastY = event.getY(stays);
				// Returning here skips the update below, which reads index 0 and so would take the
				// lifted finger's position when that finger was index 0.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				frameView.setAlpha(1f);
				break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (waterMark != null) {
			canvas.save();
			// The pivot is the bitmap's centre at its unscaled position, so zooming keeps that
			// point fixed.
			canvas.scale(scale, scale, posX + waterMark.getWidth() / 2f,
					posY + waterMark.getHeight() / 2f);
			canvas.drawBitmap(waterMark, posX, posY, null);
			canvas.restore();
		}
	}
}
