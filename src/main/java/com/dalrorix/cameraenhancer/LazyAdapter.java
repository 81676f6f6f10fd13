/*
 * Adapts a URL array to a list. Each row is either inflated from R.layout.item or a recycled row,
 * and its R.id.image view is handed to the ImageLoader together with the row's URL. Because of
 * this, a recycled view switches to its new URL at once. Item ids are the positions.
 */
package com.dalrorix.cameraenhancer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One row per picture URL; the row's picture comes through imageLoader.
 */
public class LazyAdapter extends BaseAdapter {
	private Activity activity;
	private String[] data;
	public ImageLoader imageLoader;

	public LazyAdapter(Activity activity, String[] data) {
		this.activity = activity;
		this.data = data;
		imageLoader = new ImageLoader(activity);
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return data[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = activity.getLayoutInflater().inflate(R.layout.item, parent, false);
		imageLoader.DisplayImage(data[position], (ImageView) row.findViewById(R.id.image));
		return row;
	}
}
