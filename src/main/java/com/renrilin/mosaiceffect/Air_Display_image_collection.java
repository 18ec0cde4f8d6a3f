/*
 * Shows one already saved image, whose path arrives in the "image_path" extra, and lets the user
 * delete it, share it, or send it to one fixed messaging package, alongside interstitial and
 * banner ads. The path is read once in onCreate. The decoded bitmap fills the image view, and
 * share_file points at the same file, so both share intents send the original file rather than a
 * copy. Deletion and the back button both leave through onBackPressed, which starts
 * Air_Save_Image_collection and finishes this screen.
 */
package com.renrilin.mosaiceffect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Air_Display_image_collection extends Activity {
	ImageView more, share, delete;	
	File outputFile;
	int pos;
	private static  String FOLDER_NAME = "";
	PopupWindow pwindow;
	TextView txt_title;
	private InterstitialAd iad;
	ImageView back;
	File file,share_file;
	boolean bool=false;
	String path;
	Bitmap selectedphoto,save_file;	

	Bitmap someBitmap;
	String filepath2;
	WebView webviewActionView;
	private File mGalleryFolder;
	ImageView whatsapp;
	String applicationName;
	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_display_image_collection);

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
				// Shown only if the ad finished loading within the 3000 ms delay; this timer does
				// not try again.
				if (iad.isLoaded()) {
		            iad.show();
		        }
			}
		}, 3000);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		txt_title = findViewById(R.id.textView1);

		applicationName = getResources().getString(R.string.app_name);
		delete = findViewById(R.id.img_delete);
		whatsapp=findViewById(R.id.img_whatsapp);
		share=findViewById(R.id.img_share);
		ImageView imgView = findViewById(R.id.imgView);

		// The launching screen must supply image_path. A missing extra yields null, and new
		// File(null) then throws, which ends onCreate.
		filepath2=getIntent().getStringExtra("image_path");	

		File imgFile = new File(filepath2);
		// decodeFile returns null for a file that is unreadable or not an image; the view then
		// stays empty while the share buttons still point at the path.
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

		imgView.setImageBitmap(myBitmap);

		share_file=new File(filepath2);

		back=findViewById(R.id.btnback);


		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Existence is checked again at click time. If the file is already gone, deleted
				// stays false and the failure toast shows, yet the screen still goes back.
				File fdelete = new File(filepath2);
				boolean deleted = false;
				if (fdelete.exists()) {
					// The toast below reports success only when the file was deleted.
					deleted = fdelete.delete();
				}
				Toast.makeText(getApplicationContext(), deleted ? "Image Deleted Successfully" : "Image could not be deleted", Toast.LENGTH_SHORT).show();
				onBackPressed();
			}
		});

		whatsapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
				whatsappIntent.setType("image/*");
				// setPackage limits delivery to that single app; if it is not installed, the
				// ActivityNotFoundException is caught and reported in a toast.
				whatsappIntent.setPackage("com.whatsapp");
				Uri uri=Uri.fromFile(share_file);
				whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
				try {
					startActivity(whatsappIntent);

				} catch (ActivityNotFoundException ex) {

					Toast.makeText(getApplicationContext(), "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();

				}
			}
		});


		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Uri uri=Uri.fromFile(share_file);
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("image/*");
				it.putExtra(Intent.EXTRA_STREAM,uri);
				startActivity(it);
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (iad.isLoaded()) {
		            iad.show();
		        }
				onBackPressed();
			}
		});
	}

	private void scanFile(String path) {
		MediaScannerConnection.scanFile(Air_Display_image_collection.this,
				new String[] { path }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});
	}

	private void refreshPic(String path)
	{
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(path);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	@Override
	public void onBackPressed() 
	{
		// A new Air_Save_Image_collection is started and this screen is finished, so pressing back
		// from the list never returns here.
		Intent b1=new Intent(getApplicationContext(),Air_Save_Image_collection.class);
		b1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (iad.isLoaded()) {
            iad.show();
        }
		startActivity(b1);
		finish();
	}
}
