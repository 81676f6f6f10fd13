// Stand-in for the Android Bootstrap library's FontAwesomeText, which no registry here serves: a
// TextView that shows the word its layout gives it.
package com.manish.library.androidbootstrap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontAwesomeText extends TextView {

	/**
	 * Icon attributes ignored, unlike the real widget.
	 */
	public FontAwesomeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
