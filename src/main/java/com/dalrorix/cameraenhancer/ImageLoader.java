/*
 * Loads pictures from URLs without blocking the UI thread. DisplayImage records which URL the view
 * wants, shows any cached bitmap at once and otherwise queues the view. One daemon thread takes
 * views off the queue, downloads and decodes the URL, caches the result and posts it back to the
 * UI thread. Views are queued rather than URLs, so the worker reads the view's current URL when it
 * gets to it, and the final check drops a picture that the view no longer wants.
 */
package com.dalrorix.cameraenhancer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Fetches pictures on its own thread, keeps them in a memory cache and shows each in the
 * ImageView that last asked for its URL.
 */
public class ImageLoader {
	private Activity activity;
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The URL each view shows now: a reused row drops the picture of its earlier URL.
	private Map<ImageView, String> views = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private LinkedBlockingQueue<ImageView> queue = new LinkedBlockingQueue<ImageView>();
	Thread thread = new Thread() {
		public void run() {
			try {
				while (true)
					load(queue.take());
			} catch (InterruptedException e) {
			}
		}
	};

	public ImageLoader(Activity activity) {
		this.activity = activity;
		thread.setDaemon(true);
		thread.start();
	}

	public void DisplayImage(String url, ImageView imageView) {
		views.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		// A null bitmap clears the view's previous picture until the download arrives.
		imageView.setImageBitmap(bitmap);
		if (bitmap == null)
			queue.add(imageView);
	}

	private void load(final ImageView imageView) {
		final String url = views.get(imageView);
		if (url == null)
			return;
		Bitmap bitmap = cache.get(url);
		if (bitmap == null) {
			try {
				InputStream input = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
			} catch (Exception e) {
				return;
			}
			if (bitmap == null)
				return;
			cache.put(url, bitmap);
		}
		final Bitmap shown = bitmap;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (url.equals(views.get(imageView)))
					imageView.setImageBitmap(shown);
			}
		});
	}

	public void clearCache() {
		cache.clear();
	}

	public void stopThread() {
		thread.interrupt();
	}
}
