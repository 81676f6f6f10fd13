/*
 * Robolectric tests for ImageonNet, the list of frames on the web. With ContentServer serving a
 * folder, the activity lists the pictures for its keyvalue and shows each one through the lazy
 * list. It fetches them again on refresh and starts the key's editor with the chosen URL. Without
 * a server it keeps a one-row list and toasts. Destroying it mid-load must dismiss the progress
 * dialog, drop the late result and stop the loader thread.
 */
package com.dalrorix.cameraenhancer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ListView;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageonNetTest {
	/**
	 * Every listed URL is expected to start with this, followed by the key folder and the file
	 * name.
	 */
	private static final String FOLDER = "http://content.example/powercamera/powercamerapro/";
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private ContentServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
	}

	private ActivityController<ImageonNet> open(String key) throws InterruptedException {
		ActivityController<ImageonNet> controller = Robolectric.buildActivity(ImageonNet.class,
				new Intent().putExtra("keyvalue", key)).setup();
		// pd closes once the listing task ends, whether the listing worked or not, as the
		// server-down test also relies on.
		Host.waitFor(() -> !controller.get().pd.isShowing());
		return controller;
	}

	private ImageView row(ImageonNet activity, int position) {
		// The row's root is the ImageView itself. getChildAt gives null for a row not laid out
		// yet, and rowShows treats that as not shown.
		return (ImageView) ((ListView) activity.findViewById(R.id.lazylist)).getChildAt(position);
	}

	private boolean rowShows(ImageonNet activity, int position, Bitmap expected) {
		ImageView row = row(activity, position);
		return row != null && expected.sameAs(Host.shown(row));
	}

	@Test
	public void listsTheServersFramesAndOpensTheChosenOne() throws Exception {
		server = Host.serve(new File("stubs/content"));
		ImageonNet activity = open("funnyframes").get();
		assertArrayEquals(new String[] { FOLDER + "funnyframes/fun1.png", FOLDER + "funnyframes/fun2.png" },
				activity.mStrings);
		for (int i = 0; i < 2; i++) {
			Bitmap served = BitmapFactory.decodeFile("stubs/content/funnyframes/fun" + (i + 1) + ".png");
			int position = i;
			// Each row is polled because ImageLoader decodes on its own thread and posts the
			// result to the main looper.
			Host.waitFor(() -> rowShows(activity, position, served));
		}
		ListView list = (ListView) activity.findViewById(R.id.lazylist);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(CartoonFun.class.getName(), started.getComponent().getClassName());
		assertEquals(FOLDER + "funnyframes/fun2.png", started.getStringExtra("image"));
	}

	@Test
	public void otherKeysOpenTheirEditors() throws Exception {
		server = Host.serve(new File("stubs/content"));
		String[][] keys = { { "facemaker", Facemaker.class.getName() }, { "photoframes", SetFrames.class.getName() } };
		for (String[] key : keys) {
			ImageonNet activity = open(key[0]).get();
			ListView list = (ListView) activity.findViewById(R.id.lazylist);
			// Each of these key folders holds one picture, so one child means the listing has
			// arrived.
			Host.waitFor(() -> list.getChildCount() == 1);
			list.performItemClick(list.getChildAt(0), 0, 0);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(key[1], started.getComponent().getClassName());
			assertTrue(started.getStringExtra("image").startsWith(FOLDER + key[0] + "/"));
		}
	}

	@Test
	public void refreshFetchesThePicturesAgain() throws Exception {
		File frame = new File(temp.newFolder("funnyframes"), "frame.png");
		Host.write(Host.picture(Color.RED), new FileOutputStream(frame));
		server = Host.serve(temp.getRoot());
		ImageonNet activity = open("funnyframes").get();
		Host.waitFor(() -> rowShows(activity, 0, Host.picture(Color.RED)));
		// The URL stays the same while the bytes change, so the row turns blue only if refresh
		// drops the cached red bitmap and downloads again.
		Host.write(Host.picture(Color.BLUE), new FileOutputStream(frame));
		activity.findViewById(R.id.lazybutton).performClick();
		Host.waitFor(() -> rowShows(activity, 0, Host.picture(Color.BLUE)));
	}

	@Test
	public void serverDownKeepsThePlaceholderList() throws Exception {
		ImageonNet activity = open("funnyframes").get();
		assertEquals(1, activity.adapter.getCount());
		assertFalse(activity.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Connect"));
	}

	@Test
	public void closingWhileLoadingDismissesTheDialogAndDropsTheListing() throws Exception {
		ImageonNet activity;
		// The socket listens but nothing ever reads from it, so the listing's connection stays
		// waiting and destroy comes while it loads.
		try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getLoopbackAddress())) {
			activity = Robolectric.buildActivity(ImageonNet.class,
					new Intent().putExtra("keyvalue", "funnyframes")).setup().destroy().get();
			assertFalse(activity.pd.isShowing());
		} // closing resets the listing's waiting connection
		CountDownLatch listed = new CountDownLatch(1);
		// AsyncTask.execute uses the serial executor, so this runnable runs only after the listing
		// task ends; idling then delivers that task's late result.
		AsyncTask.execute(listed::countDown); // runs after the listing task
		listed.await();
		shadowOf(getMainLooper()).idle();
		assertNull(((ListView) activity.findViewById(R.id.lazylist)).getAdapter());
	}

	@Test
	public void closingStopsTheLoaderThread() throws Exception {
		ActivityController<ImageonNet> controller = open("funnyframes");
		// The loader's loop ends only through an interrupt, so join returns within 5 s only if
		// destroy stopped it.
		Thread thread = controller.get().adapter.imageLoader.thread;
		controller.destroy();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
