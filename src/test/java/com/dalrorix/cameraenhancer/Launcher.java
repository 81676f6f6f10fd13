/*
 * A single JUnit test that asks the package manager for the app's MAIN/LAUNCHER activities. It
 * sets each one up with the launcher intent and lets the main looper settle. It then draws the
 * window's decor view into an ARGB_8888 bitmap and writes it as a PNG named after the activity
 * class, printing each path.
 */
package com.dalrorix.cameraenhancer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, as Android's launcher does it: each activity that the
 * manifest offers as MAIN/LAUNCHER is started and its screen drawn to target/screens. Run by the
 * README's start command, not by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		File screens = new File("target/screens");
		screens.mkdirs();
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
			Intent intent = new Intent(main).setClassName(context, info.activityInfo.name);
			Activity activity = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
			// Idling runs work that setup posted, so the drawn screen includes it.
			shadowOf(getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			// The decor view has its laid-out size after setup; a zero width or height would make
			// createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File(screens, activity.getClass().getSimpleName() + ".png");
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(file);
		}
	}
}
