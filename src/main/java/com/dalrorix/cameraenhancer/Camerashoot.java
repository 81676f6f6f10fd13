/*
 * Runs the camera screen. onCreate inflates the layout, starts an ad load, and shows the ad view
 * only when ConnectionDetector reports a connection. It then embeds a CameraSurface and registers
 * this activity as its callback. The shutter button asks the surface to capture, and
 * onJpegPictureTaken, the callback for JPEG data, writes the bytes under backupPath and restarts
 * the preview. The effect, scene and white-balance buttons each open a list dialog whose chosen
 * index is mapped to a Camera.Parameters constant and handed to the surface, with any failure
 * shown as a toast. The ad view is paused, resumed and destroyed along with the activity.
 */
package com.dalrorix.cameraenhancer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implements CameraCallback so that setupPictureMode can register the activity itself with the
 * surface; only the JPEG and video-filename callbacks do any work.
 */
public class Camerashoot extends Activity implements CameraCallback {
	/**
	 * Container from the layout that receives the preview surface; it must be looked up before
	 * setupPictureMode runs, because that method adds the surface to it.
	 */
	private FrameLayout cameraholder = null;
	/**
	 * Created in setupPictureMode; the button and capture handlers dereference it, so it is
	 * non-null only after onCreate has reached that call.
	 */
	private CameraSurface camerasurface = null;
	static int zoom = 0;
	AdView mAdView;
	// Set Backup Path

	String backupPath = Environment.getExternalStorageDirectory().getPath()
			+ "/CameraEnhancer";

	// Connection detector class
	ConnectionDetector connectionDetector;

	// flag for Internet connection status
	Boolean isInternetPresent = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Google Ads Request
		AdRequest adRequest = new AdRequest.Builder().build();
		// The ad is requested before connectivity is checked, so the load starts either way; the
		// check below only decides whether the view is visible.
		mAdView = (AdView) findViewById(R.id.ad_vieww);

		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);

		cameraholder = (FrameLayout) findViewById(R.id.camera_preview);

		// Connection detector class
		connectionDetector = new ConnectionDetector(getApplicationContext());
		// With no connection the ad view is set to GONE, so it takes no layout space, unlike
		// INVISIBLE, which would still reserve its area.
		isInternetPresent = connectionDetector.isConnectingToInternet();
		if (isInternetPresent)
			mAdView.setVisibility(View.VISIBLE);
		else
			mAdView.setVisibility(View.GONE);

		// This must run before the listeners below can fire, since each click handler calls
		// methods on camerasurface.
		setupPictureMode();
		ImageButton picture = (ImageButton) findViewById(R.id.takepicture);
		// All four buttons share onButtonClick, which branches on the clicked view's id.
		picture.setOnClickListener(onButtonClick);
		ImageButton effects = (ImageButton) findViewById(R.id.effects);
		effects.setOnClickListener(onButtonClick);
		ImageButton scene = (ImageButton) findViewById(R.id.scene);
		scene.setOnClickListener(onButtonClick);
		ImageButton white = (ImageButton) findViewById(R.id.white);
		white.setOnClickListener(onButtonClick);

	}



	@Override
	protected void onPause() {
		// The ad view is paused before the superclass pause and resumed after the superclass
		// resume, so it is active only while the activity is in the foreground; the null checks
		// cover the field not having been assigned.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() {
		// The ad view is destroyed before super.onDestroy, while the activity is still intact.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	private void setupPictureMode() {
		camerasurface = new CameraSurface(this);
		// FILL_PARENT in both directions makes the preview cover the whole holder.
		cameraholder.addView(camerasurface, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Registers this activity as the surface's CameraCallback, which is how capture results
		// can reach onJpegPictureTaken.
		camerasurface.setCallback(this);

	}

	private View.OnClickListener onButtonClick = new View.OnClickListener() {
		public void onClick(View v) {

			// Placing the default label ahead of the dialog cases does not change matching,
			// because Java selects a case by value; ids with no case of their own just break.
			switch (v.getId()) {
			case R.id.takepicture:
				// This only asks the surface to capture; saving the image happens later in
				// onJpegPictureTaken.
				camerasurface.startTakePicture();
				break;

			default:
				break;
			case R.id.effects:

				// The label order is the contract with the case numbers below: index 0 is
				// Negative, index 7 is Sepia, and so on. Inserting or reordering a label means
				// renumbering the cases.
				final CharSequence[] effectItems = { "Negative", "None",
						"BlackBoard", "WhiteBoard", "Mono", "Aqua",
						"Posterize", "Sepia", "Solarize" };

				AlertDialog.Builder effectBuilder = new AlertDialog.Builder(
						Camerashoot.this);
				effectBuilder.setTitle("Pick a color");
				// The tapped row index arrives as item; for example, tapping Mono gives item 4,
				// which applies EFFECT_MONO.
				effectBuilder.setItems(effectItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Log.d("Camerashoot", "" + item);
						switch (item) {
						case 0:
							// Each case wraps its call so that any exception thrown while applying
							// the value becomes a toast rather than ending the activity.
							try {
							
								camerasurface.seteffect(Camera.Parameters.EFFECT_NEGATIVE);

							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;

						case 1:
							try {
								camerasurface.seteffect(Camera.Parameters.EFFECT_NONE);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 2:
							try {
								camerasurface.seteffect(Camera.Parameters.EFFECT_BLACKBOARD);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 3:
							try {
								camerasurface.seteffect(Camera.Parameters.EFFECT_WHITEBOARD);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;


						case 4:
							try {
								camerasurface.seteffect(Camera.Parameters.EFFECT_MONO);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 5:
							try {
								camerasurface.seteffect(Camera.Parameters.EFFECT_AQUA);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 6:
							try {
								camerasurface.seteffect(Camera.Parameters.EFFECT_POSTERIZE);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 7:
							try {
								camerasurface.seteffect(Camera.Parameters.EFFECT_SEPIA);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}
							break;
							
						case 8:
							try {
								camerasurface.seteffect(Camera.Parameters.EFFECT_SOLARIZE);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}
							break;

						// This nine-item list can only produce indices 0 to 8, so the empty
						// default never acts.
						default:

						}

					}
				});
				// The dialog is built and shown without keeping a reference; selecting a row
				// dismisses it and runs the listener above.
				AlertDialog effectAlert = effectBuilder.create();
				effectAlert.show();

				break;
			case R.id.scene:
				// Ten labels map to cases 0 to 9; AUTO sits at index 1, not 0, because Action Mode
				// comes first.
				final CharSequence[] sceneItems = { "Action Mode", "AUTO",
						"Beach Mode", "CandleLight", "FireWorks", "Night Mode",
						"Party", "Snow", "Theatre", "Steady Mode" };
				AlertDialog.Builder sceneBuilder = new AlertDialog.Builder(
						Camerashoot.this);
				sceneBuilder.setTitle("Pick Scene Mode");
				sceneBuilder.setItems(sceneItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Log.d("Camerashoot", "" + item);
						// Same pattern as the effect dialog, but through setscenemode; for
						// example, Night Mode is item 5 and applies SCENE_MODE_NIGHT.
						switch (item) {
						case 0:

							try {
							
								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_ACTION);
							
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;

						case 1:

							try {
								
								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_AUTO);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 2:

							try {
								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_BEACH);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 3:

							try {
							
								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_CANDLELIGHT);
							
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}
							break;
						case 4:

							try {

								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_FIREWORKS);

							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 5:

							try {
							
								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_NIGHT);

							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 6:
							try {

								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_PARTY);

							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 7:

							try {
							
								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_SNOW);
							
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}
							break;
						case 8:
							try {

								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_THEATRE);

							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}
							break;


						case 9:
							try {
								// Steady Mode, the last label, maps to SCENE_MODE_STEADYPHOTO.
								camerasurface.setscenemode(Camera.Parameters.SCENE_MODE_STEADYPHOTO);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}
							break;
						default:

						}

					}
				});
				AlertDialog sceneAlert = sceneBuilder.create();
				sceneAlert.show();

				break;
			case R.id.white:
				// Seven labels map to cases 0 to 6. Cloudy at index 1 applies
				// WHITE_BALANCE_CLOUDY_DAYLIGHT and Flourescent at index 3 applies
				// WHITE_BALANCE_FLUORESCENT, so the label text and the constant names differ.
				final CharSequence[] whiteBalanceItems = { "AUTO", "Cloudy", "Daylight",
						"Flourescent", "Incandescent", "Shade", "Twilight" };
				AlertDialog.Builder whiteBalanceBuilder = new AlertDialog.Builder(
						Camerashoot.this);
				whiteBalanceBuilder.setTitle("WhiteBalance");
				whiteBalanceBuilder.setItems(whiteBalanceItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Log.d("Camerashoot", "" + item);
						// Same pattern again, through setwhitebalance, with every failure shown as
						// the same toast.
						switch (item) {
						case 0:

							try {
							
								camerasurface.setwhitebalance(Camera.Parameters.WHITE_BALANCE_AUTO);
							
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;

						case 1:

							try {
							
								camerasurface.setwhitebalance(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT);

								
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 2:

							try {

								camerasurface.setwhitebalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);

							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 3:

							try {
								camerasurface.setwhitebalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 4:

							try {
								camerasurface.setwhitebalance(Camera.Parameters.WHITE_BALANCE_INCANDESCENT);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;
						case 5:

							try {
								camerasurface.setwhitebalance(Camera.Parameters.WHITE_BALANCE_SHADE);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}
							
							break;
						case 6:

							try {
								camerasurface.setwhitebalance(Camera.Parameters.WHITE_BALANCE_TWILIGHT);
							} catch (Exception e) {
								Toast.makeText(Camerashoot.this,
										"Not Supported on your device",
										Toast.LENGTH_LONG).show();
							}

							break;

						default:

						}

					}
				});
				AlertDialog whiteBalanceAlert = whiteBalanceBuilder.create();
				whiteBalanceAlert.show();

				break;

			}
		}
	};

	

	private void displayAboutDialog() {
	

	}

	@Override
	public void onJpegPictureTaken(byte[] data, Camera camera) {
		// Every step that can fail while writing sits inside this try. Its catch logs the trace
		// and shows the exception text, so a failed save still falls through to the preview
		// restart.
		try {
			String storageDirectory = Environment
					.getExternalStorageDirectory().toString();
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			// The file name is the capture time as a 14-digit yyyyMMddHHmmss stamp, so two
			// captures within the same second write to the same path and the later one replaces
			// the earlier.
			String dateTime = df.format(c.getTime());
			// The joined path is passed as a format string. With no specifiers in it, the
			// currentTimeMillis argument is ignored, but a '%' in backupPath would be parsed as a
			// specifier.
			new File(backupPath).mkdirs();
			// FileOutputStream creates the file, or truncates an existing file with the same name.
			FileOutputStream outStream = new FileOutputStream(String.format(
					backupPath + "/" + dateTime + ".jpg",
					System.currentTimeMillis()));
			try {
				// The stream is closed in finally, so the file handle is released even when the
				// write throws; that exception then reaches the outer catch.
				outStream.write(data);
			} finally {
				outStream.close();
			}
			// The toast names the folder, not the file.
			Toast.makeText(this, "File Saved in " + backupPath,
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
		// This runs after both the success and the failure paths, so the preview is resumed either
		// way.
		camerasurface.startPreview();

	}

	/**
	 * Preview frames, raw data and the shutter event are accepted and ignored.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

	}

	@Override
	public void onRawPictureTaken(byte[] data, Camera camera) {

	}

	@Override
	public void onShutter() {

	}

	/**
	 * %d formats the millisecond clock as a decimal, so a clock value of 1234567 gives
	 * /sdcard/1234567.3gp; this path is fixed and is not built from backupPath.
	 */
	@Override
	public String onGetVideoFilename() {
		return String.format("/sdcard/%d.3gp",
				System.currentTimeMillis());
	}

}
