/*
 * Declares the camera events a host receives: preview frames, JPEG and raw captures, the shutter,
 * and a request for a video filename.
 */
package com.dalrorix.cameraenhancer;

import android.hardware.Camera;

public interface CameraCallback {

	public void onPreviewFrame(byte[] data, Camera camera);

	public void onJpegPictureTaken(byte[] data, Camera camera);

	public void onRawPictureTaken(byte[] data, Camera camera);

	public void onShutter();

	public String onGetVideoFilename();

}
