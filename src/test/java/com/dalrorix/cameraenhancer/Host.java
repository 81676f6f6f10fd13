/*
 * Shared helpers that act as the user and the device for the editor and camera tests. They tap
 * dialog items, answer a gallery pick through MediaStore, build and rotate test bitmaps, check
 * saved files, and serve a local folder over HTTP with ContentServer. Everything runs on the test
 * thread. waitFor is the only helper that waits for other threads, which it does by advancing the
 * main looper in small steps.
 */
package com.dalrorix.cameraenhancer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the device and the user do under Robolectric: taps, the gallery, waiting. */
final class Host {

	/** Taps a button, then the item with that label in the dialog it opens. */
	static void choose(Activity activity, int button, String label) {
		activity.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Items are matched by their shown label, and indexOf gives -1 when no item has it. Idling
		// then runs whatever the click posted before the caller checks.
		shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(label));
		shadowOf(getMainLooper()).idle();
	}

	/** The dialog's last item opens the frames from the web for the editor's key. */
	static void assertOpensWebFrames(Activity activity, int button, String label, String key) {
		choose(activity, button, label);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageonNet.class.getName(), started.getComponent().getClassName());
		assertEquals(key, started.getStringExtra("keyvalue"));
	}

	/** A picture of one colour. */
	static Bitmap picture(int color) {
		// PNG keeps every pixel of this ARGB_8888 bitmap, so it survives a save and load and still
		// compares equal with sameAs.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	static void write(Bitmap bitmap, OutputStream out) throws IOException {
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Puts the picture into the gallery and answers the activity's pick with its content Uri. */
	static void pick(Activity activity, Bitmap picture) throws IOException {
		// An ACTION_PICK start from the activity must already be queued. The result goes to the
		// activity with the new content Uri as its data.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		ContentResolver resolver = activity.getContentResolver();
		// Inserting a MediaStore row gives a content Uri that the activity can open through its
		// ContentResolver, just like a gallery photo.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		write(picture, resolver.openOutputStream(uri));
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
	}

	static Bitmap rotated(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The filter flag smooths the rotated pixels; the app has to rotate the same way for
		// sameAs to match exactly.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Save leaves one JPEG in CameraEnhancer, of the size of the saved view. */
	static void assertSavesView(Activity activity, int save, int view) {
		activity.findViewById(save).performClick();
		File[] files = new File(Environment.getExternalStorageDirectory(), "CameraEnhancer").listFiles();
		assertEquals(1, files.length);
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		// The saved size must equal the view's laid-out size, so the view's drawing is what gets
		// written, not its source bitmap.
		assertEquals(activity.findViewById(view).getWidth(), saved.getWidth());
		assertEquals(activity.findViewById(view).getHeight(), saved.getHeight());
	}

	/** Starts the editor with an "image" URL that the content-server stand-in serves. */
	static void assertShowsDownload(Class<? extends Activity> editor, int view, String file) throws Exception {
		// The file argument is its path below the served folder, and the same path is used to
		// decode the expected bitmap from disk.
		ContentServer server = serve(new File("stubs/content"));
		try {
			Intent intent = new Intent().putExtra("image",
					"http://content.example/powercamera/powercamerapro/" + file);
			ImageView image = (ImageView) Robolectric.buildActivity(editor, intent).setup().get()
					.findViewById(view);
			// The picture arrives from another thread, so the test waits until the view has a
			// drawable.
			waitFor(() -> image.getDrawable() != null);
			assertTrue(shown(image).sameAs(BitmapFactory.decodeFile("stubs/content/" + file)));
		} finally {
			server.stop();
		}
	}

	static ContentServer serve(File root) throws Exception {
		ContentServer server = new ContentServer(root);
		server.start();
		return server;
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Runs the main looper, frames included, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Ten-second limit. Each round sleeps 20 ms of real time for other threads, then advances
		// the paused looper 20 ms so that posted and delayed work, frames included, runs.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
