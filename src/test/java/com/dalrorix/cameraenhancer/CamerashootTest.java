/*
 * Robolectric tests for the Camerashoot activity. Each test opens the activity and fires the
 * preview surface's callbacks as a device would, so the CameraSurface holds a shadow camera. It
 * then taps buttons and checks the files, toasts and camera parameters that result. Taking a
 * picture should write one digit-named JPEG under CameraEnhancer and restart the preview. A
 * blocked folder, a camera that is not open yet and a missing network each have their own expected
 * outcome.
 */
package com.dalrorix.cameraenhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CamerashootTest {

	private Camerashoot open() {
		return Robolectric.setupActivity(Camerashoot.class);
	}

	private CameraSurface surface(Camerashoot activity) {
		// The preview FrameLayout is expected to hold the CameraSurface as its first child.
		return (CameraSurface) ((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildAt(0);
	}

	/** Fires the surface callbacks as a device does when the preview shows. */
	private Camera surfaceReady(Camerashoot activity) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface(activity)).getFakeSurfaceHolder();
		// surfaceCreated is called by hand on every registered callback, which opens the camera;
		// emitSurfaceChanged then drives surfaceChanged, which starts the preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 240);
		return surface(activity).camera;
	}

	@Test
	public void shootSavesPictureAndRestartsPreview() {
		Camerashoot activity = open();
		Camera camera = surfaceReady(activity);
		// Because the preview is stopped first, the isPreviewing check can pass only if the
		// activity restarts the preview itself.
		camera.stopPreview(); // as a device's camera does when it takes a picture
		activity.findViewById(R.id.takepicture).performClick();
		String[] saved = new File(Environment.getExternalStorageDirectory(), "CameraEnhancer").list();
		assertEquals(1, saved.length);
		assertTrue(saved[0].matches("\\d{14}\\.jpg"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File Saved in "));
		assertTrue(shadowOf(camera).isPreviewing());
	}

	@Test
	public void shootThatCannotSaveToastsTheError() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "CameraEnhancer");
		folder.getParentFile().mkdirs();
		// A plain file at the folder's path makes opening the output file fail, and the test
		// expects that exception's text in the toast.
		folder.createNewFile(); // a file where the folder should be
		Camerashoot activity = open();
		surfaceReady(activity);
		activity.findViewById(R.id.takepicture).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
	}

	/** Taps the button and the dialog item once the camera is open; the camera's parameters. */
	private Camera.Parameters choose(int button, String label) {
		Camerashoot activity = open();
		Camera camera = surfaceReady(activity);
		Host.choose(activity, button, label);
		return camera.getParameters();
	}

	@Test
	public void effectDialogSetsColourEffect() {
		assertEquals(Camera.Parameters.EFFECT_SEPIA, choose(R.id.effects, "Sepia").getColorEffect());
	}

	@Test
	public void sceneDialogSetsSceneMode() {
		assertEquals(Camera.Parameters.SCENE_MODE_NIGHT, choose(R.id.scene, "Night Mode").getSceneMode());
	}

	@Test
	public void whiteDialogSetsWhiteBalance() {
		assertEquals(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT,
				choose(R.id.white, "Cloudy").getWhiteBalance());
	}

	@Test
	public void effectBeforeCameraOpensToastsNotSupported() {
		Camerashoot activity = open();
		// Without surfaceReady the camera field is still null, so the setter throws; the activity
		// is expected to turn that failure into the toast.
		Host.choose(activity, R.id.effects, "Mono");
		assertEquals("Not Supported on your device", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannerFollowsConnection() {
		assertEquals(View.VISIBLE, open().findViewById(R.id.ad_vieww).getVisibility());
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionDetector reports false, so a freshly opened activity
		// hides the banner.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(View.GONE, open().findViewById(R.id.ad_vieww).getVisibility());
	}
}
