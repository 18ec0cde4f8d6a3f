/*
 * Fills a list or grid with cells that each show one image read from the app's assets, where every
 * list entry is a file name inside the Air_Utils.assets_frame asset folder. getView inflates a
 * cell only when the system offers no recycled one, keeps its ImageView in a ViewHolder stored as
 * the view's tag, and then decodes that position's asset again on every call. The list position
 * also serves as the item id.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Air_ImageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds only the bitmap decoded by the latest getView call; each call overwrites it.
	 */
	Bitmap bm;
	LayoutInflater inflater;
	int width;
	private List<String> listItem;

	public Air_ImageAdapter(final Context c, List<String> listItem) {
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
			view = inflater.inflate(R.layout.air_adapter_list, parent, false);
			holder = new ViewHolder();
			holder.imageView = view.findViewById(R.id.img_gif);		
			// Storing the holder in the tag lets a recycled view skip findViewById when it is
			// reused for another position.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		InputStream is;
		// The asset path is the folder name, then "/", then the list entry. If opening fails, the
		// IOException is swallowed and a recycled cell keeps the bitmap it showed before.
		try {
			is = mContext.getAssets().open(
					Air_Utils.assets_frame + "/" + listItem.get(position));
			bm = BitmapFactory.decodeStream(is);
			is.close();
			holder.imageView.setImageBitmap(bm);
		} catch (IOException e) {
		}
		// FIT_XY stretches the bitmap to the view's bounds in both directions, so the image's
		// aspect ratio is not kept.
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		return view;
	}

	static class ViewHolder {
		public ImageView imageView;
		public ImageView imageView2;
	}
}
