/*
 * Gallery of the files in the external-storage folder named after the app, shown in a grid through
 * Air_ImageAdapter_collection. Tapping a cell opens Air_Display_image_collection with that file's
 * absolute path in the "image_path" extra. Back, from the button or the system key, reopens
 * Air_MainActivity with clearing flags and then finishes this screen.
 */
package com.renrilin.mosaiceffect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Air_Save_Image_collection extends Activity {
	GridView Grid_list;
	private String applicationName;
	ImageView back, img, select, btn, camera;
	ArrayList<String> image_list = new ArrayList<String>();
	ArrayList<String> imgList;
	File[] listFile;
	private InterstitialAd iad;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_save_image_collection);

		applicationName = getResources().getString(R.string.app_name);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admob_interstitial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(adRequest);

		back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (iad.isLoaded()) {

					iad.show();
				}
				onBackPressed();

			}
		});

		Grid_list = findViewById(R.id.gridView1);

		File directory = new File(Environment.getExternalStorageDirectory(),
				applicationName);
		// The list is created before the scan, so the adapter gets an empty list when the folder
		// is missing.
		imgList = new ArrayList<String>();
		if (directory.isDirectory()) {
			listFile = directory.listFiles();
		}
		// newest files first; the folder may be missing or unreadable
		if (listFile != null) {
			// File sorting compares path names, so the reversed loop lists the files in descending
			// name order.
			Arrays.sort(listFile);
			for (int i = listFile.length - 1; i >= 0; i--) {
				imgList.add(listFile[i].getAbsolutePath());
			}
		}


		Grid_list.setAdapter(new Air_ImageAdapter_collection(this, imgList));
		Grid_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						Intent intent = new Intent(getApplicationContext(),
								Air_Display_image_collection.class);
						// The position indexes the same imgList the adapter shows, so cell and
						// path always match.
						intent.putExtra("image_path", imgList.get(position));
						startActivity(intent);

					}
				});

	}

	public void onBackPressed() {

		Intent b1 = new Intent(getApplicationContext(), Air_MainActivity.class);
		b1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// The interstitial is shown if loaded, before Air_MainActivity is started and this screen
		// finishes.
		if (iad.isLoaded()) {

			iad.show();
		}
		startActivity(b1);
		finish();
	}

}
