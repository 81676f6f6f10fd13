/*
 * Robolectric tests for the CartoonFun editor in native graphics mode, so bitmaps are really
 * decoded, drawn and compared pixel by pixel. The tests cover the opening hint, choosing a frame,
 * picking a gallery photo, rotating, saving and a frame passed in by URL. Host plays the user and
 * the gallery.
 */
package com.dalrorix.cameraenhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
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
public class CartoonFunTest {
	private CartoonFun activity;
	private ImageView photo;

	@Before
	public void open() {
		// a new process: no photo, no rotation
		CartoonFun.originalPhoto = null;
		CartoonFun.rotvalue = 0;
		CartoonFun.antivalue = 360;
		// Statics last across tests in one JVM, so they are reset before the activity is built;
		// otherwise a photo or angle from an earlier test would carry over.
		activity = Robolectric.setupActivity(CartoonFun.class);
		photo = (ImageView) activity.findViewById(R.id.carphoto);
	}

	private Bitmap pickPhoto() throws Exception {
		Bitmap picture = Host.picture(Color.BLUE);
		// The tap has to queue a pick request first, because Host.pick answers that pending
		// request.
		activity.findViewById(R.id.carim).performClick();
		Host.pick(activity, picture);
		return picture;
	}

	@Test
	public void opensWithHintDialog() {
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cartoon Effects", shadowOf(hint).getTitle());
		assertEquals(activity.hintsContent, shadowOf(hint).getMessage());
		hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's dismiss is posted, so the main looper must run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(hint.isShowing());
	}

	@Test
	public void minionsPutsItsFrame() {
		Host.choose(activity, R.id.carse, "Minions");
		Bitmap minions = BitmapFactory.decodeResource(activity.getResources(), R.drawable.minions);
		assertTrue(Host.shown((ImageView) activity.findViewById(R.id.carframe)).sameAs(minions));
	}

	@Test
	public void lastFrameItemOpensWebFrames() {
		Host.assertOpensWebFrames(activity, R.id.carse, "GetMoreFramesFromWeb", "funnyframes");
	}

	@Test
	public void pickedPhotoShows() throws Exception {
		Bitmap picked = pickPhoto();
		assertTrue(Host.shown(photo).sameAs(picked));
	}

	@Test
	public void rotateTurnsFromTheOriginal() throws Exception {
		Bitmap original = pickPhoto();
		activity.findViewById(R.id.rotplus).performClick();
		activity.findViewById(R.id.rotplus).performClick();
		// Two plus taps match a 2-degree turn, and one minus tap brings it to 1. So each tap moves
		// 1 degree, and each result is made from the untouched original rather than from the image
		// already shown.
		assertTrue(Host.shown(photo).sameAs(Host.rotated(original, 2)));
		activity.findViewById(R.id.rotminus).performClick();
		assertTrue(Host.shown(photo).sameAs(Host.rotated(original, 1)));
	}

	@Test
	public void rotateWithoutPhotoToasts() {
		activity.findViewById(R.id.rotplus).performClick();
		assertEquals("There is no Image to Process", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWritesTheFrameView() throws Exception {
		pickPhoto();
		// The saved JPEG must have R.id.cartoonframe's size, the whole composed view rather than
		// the photo alone.
		Host.assertSavesView(activity, R.id.cartoonsave, R.id.cartoonframe);
	}

	@Test
	public void imageExtraShowsDownloadedFrame() throws Exception {
		Host.assertShowsDownload(CartoonFun.class, R.id.carframe, "funnyframes/fun1.png");
	}
}
