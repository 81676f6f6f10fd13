/*
 * Shows a list of downloadable frame images for one category and opens the matching editor when
 * one is picked. The category comes from the "keyvalue" extra. ListingTask calls fetchListing on a
 * background thread to replace the placeholder mStrings with URLs built from the server's listing,
 * and onPostExecute rebuilds the LazyAdapter over the new array on the UI thread. A row click
 * reads the URL back out of mStrings and passes it as the "image" extra to SetFrames, CartoonFun
 * or Facemaker.
 */
package com.dalrorix.cameraenhancer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ImageonNet extends Activity {
	/**
	 * Category key from the launching intent. It selects both the listing request and the folder
	 * that file names are joined to.
	 */
	public String webkey;

	/**
	 * Placeholder list shown until the category listing replaces it in fetchListing.
	 */
	public String[] mStrings = {
			"http://ads.example/ad/powercamerapro/photoframes/photo1.png"
	};
	LazyAdapter adapter;
	ListView list;
	ProgressDialog pd;
	ListingTask listingTask;
	public ArrayList<String> urls=new ArrayList<String>();
	public int i=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webkey=getIntent().getExtras().getString("keyvalue");
		// The task starts before setContentView, but onPostExecute runs on the main thread only
		// after onCreate returns, so list and adapter already exist then.
		pd = ProgressDialog.show(this, "Loading", "Please Wait...", true);
		listingTask=new ListingTask();
		listingTask.execute();
		setContentView(R.layout.webgrid);
		list=(ListView)findViewById(R.id.lazylist);
		// Shows the placeholder array until the listing arrives.
		adapter=new LazyAdapter(this, mStrings);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listlistener);
		Button b=(Button)findViewById(R.id.lazybutton);
		b.setOnClickListener(listener);
	}
    public View.OnClickListener listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Clears the adapter's image loader cache and asks the list to redraw its rows.
			adapter.imageLoader.clearCache();
			adapter.notifyDataSetChanged();
		}
    };
    public AdapterView.OnItemClickListener listlistener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		// The id the adapter reports for the row is used as the index into mStrings.
		long pos=adapter.getItemId(position);
		String url=mStrings[(int)pos];
		// The three checks are independent, and a key matching none of them makes the click do
		// nothing.
		if(webkey.equals("photoframes")){
			Intent intent=new Intent(ImageonNet.this,SetFrames.class);
			Bundle bundle=new Bundle();
			bundle.putString("image", url);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			}
		if(webkey.equals("funnyframes")){
			Intent intent=new Intent(ImageonNet.this,CartoonFun.class);
			Bundle bundle=new Bundle();
			bundle.putString("image", url);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			}
		if(webkey.equals("facemaker")){
			Intent intent=new Intent(ImageonNet.this,Facemaker.class);
			Bundle bundle=new Bundle();
			bundle.putString("image", url);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			}
			
		}
    	
    };
	public void onDestroy(){
		// Stops the listing task, its dialog and the loader thread before the adapter is detached.
		listingTask.cancel(true);
		pd.dismiss();
		adapter.imageLoader.stopThread();
		list.setAdapter(null);
		super.onDestroy();
	}
	class ListingTask extends AsyncTask<URL,Integer,Long> {
		@Override
		protected Long doInBackground(URL... params) {
			try{
				fetchListing();
			}catch(Exception e){
				e.printStackTrace();
			}
			// Exceptions other than IOException thrown by fetchListing end up here and are logged.
			// The list then keeps whatever mStrings holds.
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer...progress){

		}
		@Override
		protected void onPostExecute(Long result){
			try{
				// A new adapter is needed because mStrings now points to a different array than
				// the one the old adapter holds.
				adapter=new LazyAdapter(ImageonNet.this,mStrings);
				list.setAdapter(adapter);
				pd.dismiss();
			}catch(Exception e){

				e.printStackTrace();
				pd.dismiss();

			}

		}
	}
	// Fetches the space-separated file list for the current category and builds the image URLs
	public void fetchListing(){
        // Stays empty when the response has no entity, which produces a single empty file name
        // below.
        String callback_str = "";
		try { 
        HttpClient httpclient = new DefaultHttpClient();
        // Default request, kept for any key that is not one of the three categories.
        HttpGet httpget = new HttpGet("http://content.example/powercamera/powercamerapro.php");
        if(webkey.equals("photoframes")){
			httpget = new HttpGet("http://content.example/powercamera/powercamerapro.php");
		}
        if(webkey.equals("funnyframes")){
			httpget = new HttpGet("http://content.example/powercamera/powercameraprofun.php");
		}
        if(webkey.equals("facemaker")){
			httpget = new HttpGet("http://content.example/powercamera/pcpfacemaker.php");
		}
        HttpResponse response = httpclient.execute(httpget);
        HttpEntity entity = response.getEntity();
        if (entity != null)
        {
        	callback_str  = EntityUtils.toString(entity);
        	Log.i("url callback string ", callback_str +" After Split ");
        }
        else {
        	Log.i("Error", response.getStatusLine().toString());
        }    
        // The body is a space-separated list of file names: "a.png b.png" gives two entries. An
        // empty body gives one empty entry, and repeated spaces give empty entries between names.
        String[] filesStr=callback_str.trim().split(" ");
        // Allocated before the loops, so for an unknown key the array stays full of nulls.
        mStrings=new String[filesStr.length];
        if(webkey.equals("photoframes")){
		for(int j=0;j<filesStr.length;j++)
		{
			mStrings[j]="http://content.example/powercamera/powercamerapro/photoframes/"+filesStr[j];
			Log.i("POWERCAMERAPRO","mStrings"+j+" "+filesStr[j]);
		}}
		        if(webkey.equals("funnyframes")){
		for(int j=0;j<filesStr.length;j++)
		{
			mStrings[j]="http://content.example/powercamera/powercamerapro/funnyframes/"+filesStr[j];
			Log.i("POWERCAMERAPRO","mStrings"+j+" "+filesStr[j]);
		}}
		        if(webkey.equals("facemaker")){
		for(int j=0;j<filesStr.length;j++)
		{
			mStrings[j]="http://content.example/powercamera/powercamerapro/facemaker/"+filesStr[j];
			Log.i("POWERCAMERAPRO","mStrings"+j+" "+filesStr[j]);
		}
		
		}}catch(final SocketException e){
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(ImageonNet.this, e.toString(), Toast.LENGTH_LONG).show();
				}
			});
			e.printStackTrace();
		} catch (final IOException e) { 
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(ImageonNet.this, e.toString(), Toast.LENGTH_LONG).show();
				}
			});
			e.printStackTrace();
		}
	

	}


}
