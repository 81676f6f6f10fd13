/*
 * The constructor itself builds and shows the dialog; the OK button has no listener, so it only
 * dismisses.
 */
package com.dalrorix.cameraenhancer;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Hint box: shows a dialog with the given title and text and one button that closes it.
 */
public class ShowDescriptions {

	public ShowDescriptions(Activity activity, String title, String content) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
				.setPositiveButton("OK", null).show();
	}
}
