/*
 * Lets the user pick a sticker image from one of six asset folders and hands it back to the
 * calling screen. The category rows share one click handler, which resets all icons, highlights
 * the chosen one, stores the folder name in Air_Utils.assets_frame and fills the grid with that
 * folder's file names through Air_ImageAdapter. A tap on the grid joins assets_frame and the
 * tapped name from list1 into an asset path, decodes that asset into the static send_bitmap and
 * Air_Utils.send_bitmap2, and finishes with RESULT_OK. The result intent carries no data, so the
 * caller reads the bitmap from those statics. Emoji is loaded at start, and three of the
 * categories also try to show an interstitial.
 */
package com.renrilin.mosaiceffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Air_GridActivity extends Activity implements OnClickListener {
	GridView gv;  
	/**
	 * list1 must hold the file names of the folder named by Air_Utils.assets_frame, because a grid
	 * position indexes into it to build the asset path.
	 */
	List<String> list1 = new ArrayList<String>();
	ArrayList<String> listPath;
	/**
	 * Static so that the calling screen can read the picked bitmap after this one finishes; it is
	 * reset to null at the start of each pick.
	 */
	public static Bitmap send_bitmap;
	ImageView back,Emoji,Face,Cartoon,Love,Glass,Comics;
	private InterstitialAd iad;
	LinearLayout linear_emoji,linear_face,linear_cartoon,linear_love,linear_glass,linear_comics;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_grid_layout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		iad=new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admob_interstitial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		AdView adView = this.findViewById(R.id.adView);
		adView.loadAd(adRequest);

		final Handler hand = new Handler();

		// Give the interstitial a moment to load before showing it
		hand.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (iad.isLoaded()) {
		            iad.show();
		        }
			}
		}, 3000);


		gv = findViewById(R.id.grid_view);
		back=findViewById(R.id.back);

		Emoji=findViewById(R.id.emoji_img);
		Face=findViewById(R.id.face_img);
		Cartoon=findViewById(R.id.cartoon_img);
		Love=findViewById(R.id.love_img);
		Glass=findViewById(R.id.glass_img);
		Comics=findViewById(R.id.comic_img);

		linear_emoji=findViewById(R.id.linear_emoji);
		linear_emoji.setOnClickListener(this);

		linear_face=findViewById(R.id.linear_face);
		linear_face.setOnClickListener(this);

		linear_love=findViewById(R.id.linear_love);
		linear_love.setOnClickListener(this);

		linear_cartoon=findViewById(R.id.linear_cartoon);
		linear_cartoon.setOnClickListener(this);

		linear_love=findViewById(R.id.linear_love);
		linear_love.setOnClickListener(this);

		linear_glass=findViewById(R.id.linear_glass);
		linear_glass.setOnClickListener(this);

		linear_comics=findViewById(R.id.linear_comics);
		linear_comics.setOnClickListener(this);


		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Emoji is preselected so that the grid has content on open; this repeats the linear_emoji
		// case in onClick.
		Emoji.setImageResource(R.drawable.air_emoji_presed);
		Air_Utils.assets_frame="Emoji";
		try {
			String []files =getAssets().list("Emoji");
			// getAssets().list returns bare entry names without the folder prefix, which is why
			// the click handler puts assets_frame and a slash in front of the name.
			list1=Arrays.asList(files);
			gv.setAdapter(new Air_ImageAdapter(this,list1));
		} catch (Exception e) {
		}

		// Picking an item returns the chosen sticker bitmap to the caller
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
				InputStream is = null;
				send_bitmap = null;
				try {
					is = getAssets().open(Air_Utils.assets_frame+"/"+list1.get(arg2));
					Bitmap bm=BitmapFactory.decodeStream(is);
					is.close();
					send_bitmap=bm;
					Air_Utils.send_bitmap2=bm;
					Intent i = new Intent();
					setResult(RESULT_OK, i);
					finish();
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Face, Love and Comics first show the interstitial if it has loaded, while Emoji, Cartoon
		// and Glass do not. Each case calls setimage before highlighting its own icon, so only one
		// category looks selected.
		switch (v.getId()) {


		case R.id.linear_emoji:

			setimage();
			Emoji.setImageResource(R.drawable.air_emoji_presed);
			Air_Utils.assets_frame="Emoji";
			try {
				String []files =getAssets().list("Emoji");
				list1=Arrays.asList(files);
				gv.setAdapter(new Air_ImageAdapter(this,list1));
			} catch (Exception e) {
			}


			break;

			case R.id.linear_face:
				if (iad.isLoaded()) {
		            iad.show();
		        }
			setimage();
			Face.setImageResource(R.drawable.air_face_presed);
			Air_Utils.assets_frame="Face";
			try {
				String []files =getAssets().list("Face");
				list1=Arrays.asList(files);
				gv.setAdapter(new Air_ImageAdapter(this,list1));
			} catch (Exception e) {
			}

			break;

			case R.id.linear_cartoon:

				setimage();
				Cartoon.setImageResource(R.drawable.air_cartton_presed);
				Air_Utils.assets_frame="Cartoon";
				try {
					String []files =getAssets().list("Cartoon");
					list1=Arrays.asList(files);
					gv.setAdapter(new Air_ImageAdapter(this,list1));
				} catch (Exception e) {
				}

				break;


				case R.id.linear_love:
					if (iad.isLoaded()) {
			            iad.show();
			        }
					setimage();
					Love.setImageResource(R.drawable.air_love_presed);
					Air_Utils.assets_frame="Love";
					try {
						String []files =getAssets().list("Love");
						list1=Arrays.asList(files);
						gv.setAdapter(new Air_ImageAdapter(this,list1));
					} catch (Exception e) {
					}

					break;

					case R.id.linear_glass:

						setimage();
						Glass.setImageResource(R.drawable.air_sunglasses_presed);
						Air_Utils.assets_frame="Glass";
						try {
							String []files =getAssets().list("Glass");
							list1=Arrays.asList(files);
							gv.setAdapter(new Air_ImageAdapter(this,list1));
						} catch (Exception e) {
						}

						break;

						case R.id.linear_comics:
							if (iad.isLoaded()) {
					            iad.show();
					        }
							setimage();
							Comics.setImageResource(R.drawable.air_comic_presed);
							Air_Utils.assets_frame="Comics";
							try {
								String []files =getAssets().list("Comics");
								list1=Arrays.asList(files);
								gv.setAdapter(new Air_ImageAdapter(this,list1));
							} catch (Exception e) {
							}

							break;



		}

		// The listener reads list1 and assets_frame when a cell is tapped, so it picks from
		// whichever category was loaded last.
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
				InputStream is = null;
				send_bitmap = null;
				try {
					is = getAssets().open(Air_Utils.assets_frame+"/"+list1.get(arg2));
					Bitmap bm=BitmapFactory.decodeStream(is);
					is.close();
					send_bitmap=bm;
					Air_Utils.send_bitmap2=bm;
					Intent i = new Intent();
					setResult(RESULT_OK, i);
					finish();
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	// Resets every category icon to its unselected state
	public void setimage()
	{
		Emoji.setImageResource(R.drawable.air_emoji_unpresed);
		Face.setImageResource(R.drawable.air_face_unpresed);
		Cartoon.setImageResource(R.drawable.air_cartton_unpresed);
		Love.setImageResource(R.drawable.air_love_unpresed);
		Glass.setImageResource(R.drawable.air_sunglasses_unpresed);
		Comics.setImageResource(R.drawable.air_comic_unpresed);
	}

	@Override
	public void onBackPressed() 
	{
		if (iad.isLoaded()) {
            iad.show();
        }
				
				// Finishing without setResult leaves the default RESULT_CANCELED, which tells the
				// caller that nothing was picked.
				finish();
	}
}
