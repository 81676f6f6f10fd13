/*
 * Owns one Camera for the life of its surface: the holder callback added in the constructor opens
 * the camera and attaches the display on surfaceCreated, starts the preview on surfaceChanged, and
 * stops and releases it on surfaceDestroyed. Every other method acts on that same field, so they
 * work only between those two events. Picture events go to the CameraCallback set last.
 */
package com.dalrorix.cameraenhancer;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview: opens the camera when its surface is created, shows the preview on it and
 * hands taken pictures to the CameraCallback. The set methods throw when the camera is not open
 * or refuses a value.
 */
public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Package-visible and read directly by CamerashootTest; null before surfaceCreated and after
	 * surfaceDestroyed.
	 */
	Camera camera = null;
	private CameraCallback callback = null;

	public CameraSurface(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setCallback(CameraCallback callback) {
		this.callback = callback;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		camera.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The preview is stopped before release because a released Camera can no longer be used.
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	public void startPreview() {
		camera.startPreview();
	}

	public void startTakePicture() {
		// The callbacks follow takePicture's order: shutter, raw data, then JPEG data.
		camera.takePicture(new Camera.ShutterCallback() {
			public void onShutter() {
				callback.onShutter();
			}
		}, new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {
				callback.onRawPictureTaken(data, camera);
			}
		}, new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {
				callback.onJpegPictureTaken(data, camera);
			}
		});
	}

	public void seteffect(String effect) {
		// Each setter reads the whole parameter set, changes one value and writes it all back;
		// setParameters throws a RuntimeException when the camera refuses a value.
		Camera.Parameters parameters = camera.getParameters();
		parameters.setColorEffect(effect);
		camera.setParameters(parameters);
	}

	public void setscenemode(String mode) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setSceneMode(mode);
		camera.setParameters(parameters);
	}

	public void setwhitebalance(String balance) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setWhiteBalance(balance);
		camera.setParameters(parameters);
	}
}
