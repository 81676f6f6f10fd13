/*
 * Tracks one gesture at a time. A first finger starts a drag, and a second finger more than 10 px
 * away starts a zoom about the midpoint between the fingers. Lifting any finger ends the gesture.
 * Each move rebuilds the matrix from the copy saved when the gesture began, plus the total offset
 * or scale, so steps do not compound. The matrix is static, so every Touch and every view shares
 * one position.
 */
package com.dalrorix.cameraenhancer;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves an ImageView's picture with one finger and scales it with two, keeping the position in
 * the shared matrix.
 */
public class Touch implements View.OnTouchListener {
	public static Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private static final int NONE = 0, DRAG = 1, ZOOM = 2;
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				// Scale is the current spacing over the starting spacing: fingers 20 px apart that
				// spread to 40 give a scale of 2.
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		}
		((ImageView) v).setImageMatrix(matrix);
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
