/*
 * Fills a grid with cells that each show one image file, where every list entry is an absolute
 * file path. getView reuses recycled cells through a ViewHolder kept in the view's tag and decodes
 * the whole file at full size on every call. Each image is centre-cropped to fill its cell.
 */
package com.renrilin.mosaiceffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

public class Air_ImageAdapter_collection extends BaseAdapter {
	private Context mContext;
	Bitmap bm;
	LayoutInflater inflater;
	int width;
	private List<String> listItem;

	public Air_ImageAdapter_collection(final Context c, List<String> listItem) {
		mContext = c;
		this.listItem = listItem;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		int screen_width = displayMetrics.widthPixels;

		// Half the screen width in pixels, for example 540 on a 1080-pixel-wide display.
		width = screen_width / 2;

	}

	public int getCount() {
		return listItem.size();
	}

	public Object getItem(int position) {

		return listItem.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.air_adapter_list_collection, parent, false);
			holder = new ViewHolder();
			holder.imageView = view.findViewById(R.id.img_gif);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();		
		}
		// BitmapFactory.decodeFile returns null for a missing or unreadable file, and that null is
		// passed straight to setImageBitmap.
		File imgFile = new  File(listItem.get(position));
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		
		holder.imageView.setImageBitmap(myBitmap);
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		return view;
	}

	/**
	 * The holder types the img_gif view as Air_Roundcorner, so the layout's view must be of that
	 * class or the cast fails.
	 */
	static class ViewHolder {
		private Air_Roundcorner imageView;

	}
}
