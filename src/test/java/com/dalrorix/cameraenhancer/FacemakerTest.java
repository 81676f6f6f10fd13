/*
 * Robolectric tests for the Facemaker editor. They cover the hint dialog, picking a face photo,
 * putting and rotating the skull object, saving, a downloaded object, and moving and scaling the
 * object by touch. Native graphics mode makes the bitmap comparisons pixel-exact. Touch.matrix is
 * static and shared, so it is reset along with the rotation statics before each activity is built.
 */
package com.dalrorix.cameraenhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacemakerTest {
	private Facemaker activity;
	private ImageView object;

	@Before
	public void open() {
		// a new process: no rotation, no move
		Facemaker.rotvaluef = 0;
		Facemaker.antivaluef = 360;
		Touch.matrix.reset();
		activity = Robolectric.setupActivity(Facemaker.class);
		object = (ImageView) activity.findViewById(R.id.faceobject);
	}

	private Bitmap skull() {
		return BitmapFactory.decodeResource(activity.getResources(), R.drawable.skull);
	}

	/** A touch event with one or two fingers at the given x, y pairs. */
	private void touch(int action, float... xy) {
		// Each x, y pair becomes one pointer, with ids 0, 1, and so on; an odd trailing number is
		// ignored.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times, meta and button state, device, edge flags, source and flags are zero and both
		// precisions are 1, so only the action and the pointers reach the view's touch listener.
		object.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void opensWithHintDialog() {
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Facemaker", shadowOf(hint).getTitle());
		assertEquals(activity.hintsContent, shadowOf(hint).getMessage());
	}

	@Test
	public void pickedPhotoShows() throws Exception {
		Bitmap picture = Host.picture(Color.GREEN);
		activity.findViewById(R.id.faceim).performClick();
		Host.pick(activity, picture);
		assertTrue(Host.shown((ImageView) activity.findViewById(R.id.faceuser)).sameAs(picture));
	}

	@Test
	public void skullPutsItsObject() {
		Host.choose(activity, R.id.faceob, "Skull");
		// The object view must show the skull resource exactly as decoded, unscaled.
		assertTrue(Host.shown(object).sameAs(skull()));
	}

	@Test
	public void lastObjectItemOpensWebFrames() {
		Host.assertOpensWebFrames(activity, R.id.faceob, "GetMoreFromWeb", "facemaker");
	}

	@Test
	public void rotateTurnsTheObject() {
		Host.choose(activity, R.id.faceob, "Skull");
		activity.findViewById(R.id.faceminus).performClick();
		// One minus tap from angle 0 is expected to give the skull turned to 359 degrees, and a
		// plus tap then gives back the plain skull.
		assertTrue(Host.shown(object).sameAs(Host.rotated(skull(), 359)));
		activity.findViewById(R.id.faceplus).performClick();
		assertTrue(Host.shown(object).sameAs(skull()));
	}

	@Test
	public void rotateWithoutObjectToasts() {
		activity.findViewById(R.id.faceplus).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is no Image to Process"));
	}

	@Test
	public void saveWritesTheFaceFrame() {
		Host.choose(activity, R.id.faceob, "Skull");
		Host.assertSavesView(activity, R.id.saveface, R.id.faceframe);
	}

	@Test
	public void dragMovesAndPinchScales() {
		Host.choose(activity, R.id.faceob, "Skull");
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 40, 60);
		touch(MotionEvent.ACTION_UP, 40, 60);
		float[] values = new float[9];
		object.getImageMatrix().getValues(values);
		// The finger moves from (10, 10) to (40, 60), so the translation is the move minus the
		// start: (30, 50).
		assertEquals(30, values[Matrix.MTRANS_X], 0.01);
		assertEquals(50, values[Matrix.MTRANS_Y], 0.01);
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer index is packed into the action above ACTION_POINTER_INDEX_SHIFT. The
		// fingers are 20 px apart, which is above Touch's 10 px limit, so a zoom starts.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 120, 100);
		touch(MotionEvent.ACTION_MOVE, 90, 100, 130, 100);
		object.getImageMatrix().getValues(values);
		// The fingers, now at x 90 and 130, are 40 px apart; 40 / 20 gives a scale of 2 about the
		// midpoint (110, 100).
		assertEquals(2, values[Matrix.MSCALE_X], 0.01);
	}

	@Test
	public void imageExtraShowsDownloadedObject() throws Exception {
		Host.assertShowsDownload(Facemaker.class, R.id.faceobject, "facemaker/beard.png");
	}
}
