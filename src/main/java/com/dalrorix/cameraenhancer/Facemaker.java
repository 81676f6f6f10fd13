/*
 * Lets the user lay a decorative frame image over a photo, turn it and save what is shown as a
 * JPEG. The frame comes from a bundled drawable picked in a dialog, or is downloaded on a
 * background thread from the "image" URL that ImageonNet passes in. The photo comes from the
 * gallery picker through onActivityResult. imagebm holds the unrotated frame, and each rotate
 * click rebuilds the shown image from it using the static angle fields, which carry over to later
 * instances in the same process.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.manish.library.androidbootstrap.FontAwesomeText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Facemaker extends Activity {

	/**
	 * Current rotation in degrees applied to imagebm. It is static, so every instance shares it
	 * and a restarted activity keeps the last angle.
	 */
	public static int rotvaluef = 0;
	/**
	 * Partner of rotvaluef for the left button. After any click both hold the same value; it
	 * starts at 360 so the first left turn lands on 359 instead of -1.
	 */
	public static int antivaluef = 360;
    /**
     * Folder that save writes into; save calls mkdirs to create it when it is absent.
     */
    String backupPath=Environment.getExternalStorageDirectory().getPath()+"/CameraEnhancer";
    String hintsContent="a) Choose the image/photo you like to edit.\n" +
    		"b) Select the Facemaker frame you wish to use.\n" +
    		"c&d) Rotate the frame right/left to place it over the image.\n" +
    		"e) Save the edited image on your SD card.";
	/**
	 * The frame in its unrotated form. drawMatrix rotates only from this copy, so repeated turns
	 * do not degrade the image; it is set by the download thread and by Objectlist cases 0-7.
	 */
	Bitmap imagebm;
	ProgressDialog pd;
	ImageView objectimage,backimage;
	/**
	 * Request code for the gallery pick. onActivityResult does not check it and treats any OK
	 * result as a gallery pick.
	 */
	int Pick_from_file=0;
	FontAwesomeText userimageselection, objectselection,rotateright,rotateleft,saveframe;
	static int imgw,imgh;
	LinearLayout linear;
	View faceframe;


	/**
	 * Receives the empty message sent after the download; handleMessage does nothing, so the
	 * message has no effect.
	 */
	private Handler handler =new  Handler(){

	    @Override
	    public void handleMessage(Message msg) {
	    }
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facemaker);

		faceframe=findViewById(R.id.faceframe);
		backimage=(ImageView)findViewById(R.id.faceuser);
		objectimage=(ImageView)findViewById(R.id.faceobject);
		new ShowDescriptions(this, "Facemaker", hintsContent);
		userimageselection=(FontAwesomeText)findViewById(R.id.faceim);
		objectselection=(FontAwesomeText)findViewById(R.id.faceob);
		rotateright=(FontAwesomeText)findViewById(R.id.faceplus);
		rotateleft=(FontAwesomeText)findViewById(R.id.faceminus);
		saveframe=(FontAwesomeText)findViewById(R.id.saveface);

		// Only the frame view gets the Touch listener; the photo behind it has none.
		objectimage.setOnTouchListener(new Touch());

		try{
			// Without extras getExtras returns null, and the exception is swallowed by the catch
			// below. The download is then skipped, but the listeners further down are still set
			// up. An empty string also skips the download.
			final String url=getIntent().getExtras().getString("image");
			if (url.length()>0){
				pd = ProgressDialog.show(this, "Loading", "Please Wait...", true);
			
			// The download runs on its own thread. The progress dialog stays up until the thread
			// reaches pd.dismiss, which it does whether or not the download succeeded.
			new Thread(){
				public void run(){
					try{
						// getBitmapFromURL returns null on an IOException. imagebm is then null,
						// and a later rotate shows the "no Image" toast.
						imagebm=getBitmapFromURL(url);
						// Views may only be touched on the UI thread
						runOnUiThread(new Runnable() {
							public void run() {
								objectimage.setImageBitmap(imagebm);
							}
						});
					}catch(Exception e){
						
					}
					handler.sendEmptyMessage(0);
					pd.dismiss();
		}}.start();
		
	}
			}catch(Exception e){
				
				
			}
		rotateright.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Trace from the start values 0/360: a right click makes rotvaluef 1 and then
				// antivaluef 1, so a following left click draws at 0 degrees.
				rotvaluef++;
				drawMatrix();
				// Keeps antivaluef in step, so the next left click continues from the current
				// angle.
				antivaluef=rotvaluef;

			}
		});
		saveframe.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){

				save();

			}
		});
		rotateleft.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// From the start values, the first left click computes 360 - 1 = 359 and draws at
				// 359 degrees, which is one degree left; antivaluef then becomes 359.
				rotvaluef=antivaluef-1;
				drawMatrix();
				antivaluef--;

			}
		});

		userimageselection.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Opens the gallery; the chosen image comes back through onActivityResult into the
				// backdrop view.
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, Pick_from_file);

			}
		});
		objectselection.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){

				Objectlist();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			// The content URI is resolved to a file path through the MediaStore DATA column, then
			// the file is decoded at full size and shown behind the frame.
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			// Reads the path from the first row of the query result.
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String filePath = cursor.getString(columnIndex);
			cursor.close();
			Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePath);
			backimage.setImageBitmap(yourSelectedImage);
		}
	}
	/**
	 * Loads a Drawable from a URL's content stream; any exception is printed and turns into a null
	 * return.
	 */
	private Drawable LoadImageFromWeb(String url)
	{
		try
		{
			InputStream is = (InputStream) new URL(url).getContent();
			Drawable d = Drawable.createFromStream(is, "src name");
			is.close();
			return d;
		}catch (Exception e) {
			System.out.println("Exc="+e);
			return null;
		}
	}
	
	 /**
	  * Opens an HTTP connection, decodes the response stream into a bitmap and closes both. Only
	  * IOException is caught, returning null, and decodeStream itself returns null when the data
	  * is not a decodable image.
	  */
	 public static Bitmap getBitmapFromURL(String src) {
		    try {
		        URL url = new URL(src);
		        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		        connection.setDoInput(true);
		        connection.connect();
		        InputStream input = connection.getInputStream();
		        Bitmap myBitmap = BitmapFactory.decodeStream(input);
		        input.close();
		        connection.disconnect();
		        return myBitmap;
		    } catch (IOException e) {
		        e.printStackTrace();
		        return null;
		    }
		}

	public void save(){

		try{
			// Captures what faceframe currently displays rather than combining the bitmaps, so the
			// output has the view's on-screen size.
			Bitmap b=getBitmapFromView(faceframe);

			Calendar c=Calendar.getInstance();
			// Names the file by time to the second; for example, a save at 14:05:09 gives a name
			// ending in 140509.jpg. Two saves within one second use the same name, and the second
			// overwrites the first.
			SimpleDateFormat df=new SimpleDateFormat("yyyyMMddHHmmss");
			String dateTime=df.format(c.getTime());
			new File(backupPath).mkdirs();
			FileOutputStream out=new FileOutputStream(backupPath+"/"+dateTime+".jpg");
			// JPEG has no alpha channel, so any transparent area in the rendered bitmap is not
			// kept; quality is 95.
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			Toast.makeText(this,"File Saved in " +backupPath,Toast.LENGTH_LONG).show();
		}catch(Exception e){
			// Any failure, including missing storage or a zero-sized view, is shown as a toast
			// with the exception text.
			Toast.makeText(this,e.toString(),Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Draws a view into a new ARGB_8888 bitmap of its current size. The view must already be laid
	 * out, because a width or height of zero makes createBitmap throw.
	 */
	public static  Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) 
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }
	public void  Objectlist(){

		       // List positions match the switch cases below: 0-7 are bundled drawables, and 8
		       // opens the online gallery.
		       final CharSequence[] items = { "Mustache", "Nose", "Eye", "Skull","Mask","Batman Mask","Devil Mask","Toothless","GetMoreFromWeb" };
		    // Creating and Building the Dialog 
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Pick a Frame");
		    builder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	Log.d("Camerashoot",""+item);
			    	switch(item){
			    	case 0:
			        	  // Each bundled choice sets both the view and imagebm, so rotation starts
			        	  // from the new frame. The angle fields are not reset, so the next rotate
			        	  // click applies the old angle plus one step to it.
			        	  objectimage.setImageResource(R.drawable.mustache);
			        	  imagebm=BitmapFactory.decodeResource(getResources(),R.drawable.mustache);
			              break;
			    	case 1:
			        	  objectimage.setImageResource(R.drawable.jokernose);
			        	  imagebm=BitmapFactory.decodeResource(getResources(),R.drawable.jokernose);
			              break;
			    	case 2:
			        	  objectimage.setImageResource(R.drawable.eye);
			        	  imagebm=BitmapFactory.decodeResource(getResources(),R.drawable.eye);
			              break;
			    	case 3:
			        	  objectimage.setImageResource(R.drawable.skull);
			        	  imagebm=BitmapFactory.decodeResource(getResources(),R.drawable.skull);
			              break;
			    	case 4:
			        	  objectimage.setImageResource(R.drawable.mask);
			        	  imagebm=BitmapFactory.decodeResource(getResources(),R.drawable.mask);
			              break;
			    	case 5:
			        	  objectimage.setImageResource(R.drawable.batman_mask);
			        	  imagebm=BitmapFactory.decodeResource(getResources(),R.drawable.batman_mask);
			              break;
			    	case 6:
			        	  objectimage.setImageResource(R.drawable.devil_mask);
			        	  imagebm=BitmapFactory.decodeResource(getResources(),R.drawable.devil_mask);
			              break;
			    	case 7:
			        	  objectimage.setImageResource(R.drawable.toothless_mask);
			        	  imagebm=BitmapFactory.decodeResource(getResources(),R.drawable.toothless_mask);
			              break;
			    	case 8:
			    			// Starts ImageonNet for the facemaker category; picking an item there
			    			// starts a new Facemaker with that image's URL as its "image" extra.
			    			Intent in=new Intent(Facemaker.this,ImageonNet.class);
			    			in. putExtra("keyvalue", "facemaker");
							startActivity(in);
						break;
			    }

			    }
			    });
		    AlertDialog alert = builder.create();
		    alert.show();

	}
	private void drawMatrix(){
		Matrix rmatrix=new Matrix();
		// createBitmap enlarges the output to hold the turned image, so at angles that are not
		// multiples of 90 the result is larger than the source.
		rmatrix.postRotate(rotvaluef);
		try{
			Bitmap resizedBitmap=Bitmap.createBitmap(imagebm,0,0,imagebm.getWidth(),imagebm.getHeight(), rmatrix, true);
			objectimage.setImageBitmap(resizedBitmap);

		}catch(Exception e){
			// Reached when imagebm is null, meaning nothing was chosen or the download failed.
			Toast.makeText(this,"There is no Image to Process"+e.toString(),Toast.LENGTH_LONG).show();
		}
	}
	@Override
    protected void onDestroy()
    {
    super.onDestroy();

    // Only the two image views are released; the layout's other views are not visited.
    unbindDrawables(findViewById(R.id.faceuser));

    unbindDrawables(findViewById(R.id.faceobject));
    
    System.gc();



    }

/**
 * Clears the callback on the view's background drawable. For view groups it then recurses into
 * each child and removes them all; for a plain ImageView only the background step applies.
 */
private void unbindDrawables(View view)

{

if (view.getBackground() != null) {

view.getBackground().setCallback(null);

}

if (view instanceof ViewGroup) {

// Children are visited before removeAllViews, because the loop needs them still attached.
for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	
unbindDrawables(((ViewGroup) view).getChildAt(i));

}

((ViewGroup) view).removeAllViews();

}
   }
}
