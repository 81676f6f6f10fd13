/*
 * Composes a user photo over a cartoon frame and saves the result as a JPEG. The frame comes
 * either from a built-in drawable chosen in cartoondialog or, when the starting intent carries a
 * non-empty image URL, from a download on a worker thread that is posted back to the UI thread.
 * The photo comes from the gallery picker through onActivityResult and is kept unrotated in
 * originalPhoto. On each rotate button press, drawMatrix redraws it at the absolute angle held in
 * rotvalue. save renders the cartoonframe view, with photo and frame together as displayed, into a
 * bitmap and writes it under backupPath.
 */
package com.dalrorix.cameraenhancer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.manish.library.androidbootstrap.FontAwesomeText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CartoonFun extends Activity {
	ImageView frame;

	int width, height;
	Touch t;
	/**
	 * Unrotated source for drawMatrix; because it is static, it outlives this activity instance,
	 * and it stays null until a picked image is decoded.
	 */
	static Bitmap originalPhoto;
	View cartoonframe;
	Bitmap bitmap;

	/**
	 * Rotation in degrees, static so it persists across instances. rotplus adds one to rotvalue
	 * and then copies it into antivalue; rotminus sets rotvalue to antivalue minus one and then
	 * decrements antivalue. From the start values 0 and 360, a first minus gives 359 (the same
	 * pose as -1) and a first plus gives 1; after any press, the two fields hold the same number.
	 */
	public static int rotvalue = 0;
	public static int antivalue = 360;	
	ProgressDialog pd;
	/**
	 * Request code passed to the picker; onActivityResult does not compare it, so any OK result is
	 * treated as a picked image.
	 */
	int Pick_from_file = 0;
	Drawable d;
	Bitmap bmp;
	ImageView photo;
	FontAwesomeText save, selectphoto, selectcartoon;
	FontAwesomeText rotplus, rotminus;
	static Bitmap bitmap2;
	/**
	 * Same folder that Camerashoot writes to, so output from both screens ends up together.
	 */
	String backupPath = Environment.getExternalStorageDirectory()
			.getPath() + "/CameraEnhancer";
	
	/**
	 * Passed as the body of the hint box that onCreate shows on each creation.
	 */
	String hintsContent = "a) Select the cartoon frame you wish to use.\n"
						+ "b) Choose the image/photo you like to place on the cartoon frame selected.\n"
						+ "c&d) Rotate the image right/left to place it over the frame.\n"
						+ "e) Save the edited image on your SD card.";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartooneffects);
		
		
		// Display hint box
		new ShowDescriptions(this,"Cartoon Effects",hintsContent);
		
		Display display = getWindowManager().getDefaultDisplay();
		// Display size in pixels, read only by setdefault to size the photo view.
		width = display.getWidth(); // deprecated
		height = display.getHeight(); // deprecated
		Log.i("POWERCAMERAPRO", height + "," + width);
		photo = (ImageView) findViewById(R.id.carphoto);
		frame = ((ImageView) findViewById(R.id.carframe));
		cartoonframe = findViewById(R.id.cartoonframe);
		
		save = (FontAwesomeText) findViewById(R.id.cartoonsave);
		selectcartoon = (FontAwesomeText) findViewById(R.id.carse);
		selectphoto = (FontAwesomeText) findViewById(R.id.carim);
		rotplus = (FontAwesomeText) findViewById(R.id.rotplus);
		rotminus = (FontAwesomeText) findViewById(R.id.rotminus);
		photo.setOnTouchListener(new Touch());
		
		// If the intent has no extras or no image string, getString or length throws, and the
		// outer catch skips the download entirely.
		try {
		Bundle extras = getIntent().getExtras();
		final String url = extras.getString("image");
		
		// An empty string also skips the download, leaving the frame as the layout defines it.
		if(url.length()>0)
		{	

			// The dialog is indeterminate and is shown on the UI thread before the worker starts;
			// the worker dismisses it whether or not the load succeeded.
			pd = ProgressDialog.show(this,"Loading", "Please Wait...", true);
			new Thread() {
				public void run() {
					try {
						// LoadImageFromWeb returns null on any failure, and setting a null
						// drawable clears the frame image.
						final Drawable d=LoadImageFromWeb(url);
						// Views may only be touched on the UI thread
						runOnUiThread(new Runnable() {
							public void run() {
								frame.setImageDrawable(d);
							}
						});
						
					} catch (Exception e) {
					}
					// The handler does nothing with this message; the dismissal below is what ends
					// the wait.
					handler.sendEmptyMessage(0);
					pd.dismiss();
				}
			}.start();
		}
		} catch (Exception e) {
			
		}


		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		rotplus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotvalue += 1;
				drawMatrix();
				antivalue = rotvalue;	
				
			}
		});
		rotminus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// See rotvalue for how the two counters move together.
				rotvalue = antivalue - 1;
				drawMatrix();
				antivalue -= 1;	
				
			}
		});
		
		selectcartoon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cartoondialog();
			}
		});
		selectphoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting the touch matrix before picking means the next photo starts from an
				// identity transform rather than the previous photo's.
				Touch.matrix.reset();
				Intent i = new Intent(
						Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				
				startActivityForResult(i, Pick_from_file);
			}
		});
		
		
		

	}

	/**
	 * Redraws the photo at rotvalue degrees, replacing whatever the view showed before.
	 */
	private void drawMatrix() {
		Matrix matrix = new Matrix();
		// The absolute angle is always applied to the original bitmap in originalPhoto, so repeated
		// clicks do not compound resampling.
		matrix.postRotate(rotvalue);
		Log.i("POWERCAMERAPRO",rotvalue+"");
		try 
		{
		// createBitmap sizes the output to the rotated bounds and smooths it because the filter
		// flag is true. A 100 by 50 image becomes 50 by 100 at 90 degrees, and about 106 by 106 at
		// 45 degrees.
		Bitmap resizedBitmap = Bitmap.createBitmap(originalPhoto, 0, 0, originalPhoto.getWidth(),originalPhoto.getHeight(), matrix, true);
		 photo.setImageBitmap(resizedBitmap);
		}
		catch(Exception e)
		{
			// originalPhoto is null until a photo has been picked and decoded, and createBitmap then throws.
			Toast.makeText(this, "There is no Image to Process", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		// A cancelled picker returns a result code other than RESULT_OK, which leaves the current
		// photo untouched.
		if (resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();
			
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			
			// This resolves the picked Uri to a file path through the DATA column. decodeFile
			// returns null if that file cannot be decoded, which leaves originalPhoto null.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Only the first row is read, since the Uri names a single image.
			cursor.moveToFirst();
			
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String filePath = cursor.getString(columnIndex);
			cursor.close();
			
			Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePath);
			
		t = new Touch();
		// The matrix is reset again after the picker returns, so the new photo is not shown with
		// an old transform.
		Touch.matrix.reset();
			 photo.setImageBitmap(yourSelectedImage);
			 Log.i("POWERCAMERAPRO", "Result in view" + photo.getHeight() + photo.getWidth());
			// rotvalue is not reset here, so the next rotate press applies the previous angle plus
			// or minus one to this new photo.
			originalPhoto=yourSelectedImage;
			

		}
	}
	
	/**
	 * Stretches the photo view to the full display size; the changed layout params take effect on
	 * the next layout pass, so the log below still prints the old size.
	 */
	public void setdefault() {
		
		Log.i("POWERCAMERAPRO", "Setting default values");
		photo.getLayoutParams().height = height;
		photo.getLayoutParams().width = width;
		
		Log.i("POWERCAMERAPRO",
				"After Setting the values in setdefault()" + photo.getHeight() + photo.getWidth());
		
	}
	// OnClik Event For Cartoon Selection
		private void cartoondialog() {
			// Index 8 opens ImageonNet instead of setting a drawable; the other labels map by
			// position, for example Monkeys at index 3 shows R.drawable.funfun.
			final CharSequence[] items = { "Lifter", "Zoo Zoo","Devil Girl", "Monkeys", "Monkey Selfie",
					"Ironman", "Surfing", "Minions","GetMoreFramesFromWeb" };

			AlertDialog.Builder builder = new AlertDialog.Builder(
					CartoonFun.this);
			builder.setTitle("Pick a Frame");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					Log.d("Camerashoot", "" + item);
					switch (item) {
					case 0:
						frame.setImageResource(R.drawable.gym);
						break;
					case 1:
						frame.setImageResource(R.drawable.zoozoo);
						break;
					case 2:
						frame.setImageResource(R.drawable.devil);
						break;
					case 3:
						frame.setImageResource(R.drawable.funfun);
						break;
					case 4:
						frame.setImageResource(R.drawable.monkey_selfie);
						break;
					case 5:
						frame.setImageResource(R.drawable.ironman);
						break;
					case 6:
						frame.setImageResource(R.drawable.surfing);
						break;
					case 7:
						frame.setImageResource(R.drawable.minions);
						break;
					case 8:
						// This only starts ImageonNet; nothing in this class receives a frame back
						// from it.
						Intent in=new Intent(CartoonFun.this,ImageonNet.class);
						in.putExtra("keyvalue","funnyframes");
						startActivity(in);
						
					}

				}
			});
			AlertDialog alert = builder.create();
			alert.show();

		}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}

	};

	public void save() {
		try {
			
			// Captures the container as it is currently drawn, so the JPEG has the view's pixel
			// size rather than the size of the source photo.
			Bitmap b = getBitmapFromView(cartoonframe);
			
			Calendar c = Calendar.getInstance();
			
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			
			String dateTime = df.format(c.getTime());

			// JPEG quality is 95 and the name has one-second resolution, so a second save within
			// the same second overwrites the first.
			new File(backupPath).mkdirs();
			FileOutputStream out = new FileOutputStream(backupPath + "/"
					+ dateTime + ".jpg");
			b.compress(
					Bitmap.CompressFormat.JPEG,
					95,
					out);
			out.close();
			Toast.makeText(this, "File Saved in " + backupPath,
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}

	}

	// Internet image Loading
	private Drawable LoadImageFromWeb(String url) {
		Drawable d;
		try {
			// The cast expects getContent to return an InputStream; if it returns anything else,
			// the cast throws and the method returns null.
			InputStream is = (InputStream) new URL(url).getContent();
			d = Drawable.createFromStream(is, "src name");
			is.close();
		} catch (Exception e) {
			System.out.println("Exc=" + e);
			return null;
		}
		return d;
	}

	/**
	 * The view must already be laid out: a zero width or height makes createBitmap throw, and save
	 * reports that exception as a toast.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Log.i("CAmer frame",view.getHeight()+"");
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		 
		// draw the view on the canvas
		view.draw(canvas);

		// return the bitmap
		return returnedBitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both ids are ImageViews, not ViewGroups, so for these two views only the background
		// callbacks are cleared.
		unbindDrawables(findViewById(R.id.carphoto));
		unbindDrawables(findViewById(R.id.carframe));
		System.gc();
	}

	/**
	 * Children are visited before removeAllViews, since removing them first would leave nothing to
	 * recurse into.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
