/*
 * Supplies the rows of a font picker list: each entry of fonts names a font asset, and each row
 * shows the word "TEXT" at size 20 in that font. getView reuses rows through a ViewHolder kept as
 * the view's tag. setView runs once for each newly inflated row, and setData runs on every bind.
 */
package com.renrilin.mosaiceffect;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Air_FontStyleAdapter extends BaseAdapter {

	private String[] fonts;
	private Context context;
	private Typeface defaultTypeface;
	private Typeface fontTypeface;
	public Air_FontStyleAdapter(String[] fonts, Context context) {
		this.fonts=fonts;
		this.context=context;
		defaultTypeface = Typeface.createFromAsset(context.getAssets(),
				"font/f01.ttf");
	}

	@Override
	public int getCount() {
		return fonts.length;
	}

	@Override
	public Object getItem(int position) {
		return fonts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if(convertView == null)
		{
			convertView=LayoutInflater.from(context).inflate(R.layout.air_solutions_font_option_dropdown_layout, null);
			setView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else
		{
			// A reused row carries the holder that was stored in its tag when it was first
			// inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setData(viewHolder, position);
		return convertView;
	}

	private void setView(ViewHolder viewHolder, View convertView) {

		viewHolder.txt_font_name=convertView.findViewById(R.id.txt_font_name);

		viewHolder.txt_font_name.setTypeface(defaultTypeface);

	}

	// Renders a sample text in the font at this position
	private void setData(ViewHolder viewHolder, int position) {    
		// Each name is an asset base name with no extension; for example, "f01" becomes
		// "font/f01.ttf". The typeface is loaded from assets again on every bind, and a name with
		// no matching asset makes createFromAsset fail.
		fontTypeface = Typeface.createFromAsset(context.getAssets(), "font/"+fonts[position]+".ttf");
		viewHolder.txt_font_name.setText("TEXT");
		viewHolder.txt_font_name.setTextSize(20);
		viewHolder.txt_font_name.setTypeface(fontTypeface);
	}


	class ViewHolder
	{  
		public TextView txt_font_name;
	}
}
