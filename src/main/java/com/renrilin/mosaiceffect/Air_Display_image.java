/*
 * Shows a finished image handed over through the static Air_Utils.bits and lets the user save it,
 * share it, or send it to one fixed messaging package, alongside interstitial and banner ads.
 * onCreate moves the bitmap into save_bitmap and clears the static slot, and the save and share
 * buttons all work from that copy. Saving writes a timestamped JPEG into the folder that
 * createFolders picks once at start. Both share paths first write a fixed-name copy through
 * saveImage2 and then send a file URI to share_file. Going back empties Air_Utils.imgList and
 * starts the main screen with clear-top and clear-task flags.
 */
package com.renrilin.mosaiceffect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Air_Display_image extends Activity {
	ImageView more, share, save;	
	File outputFile;
	String fname;
	int pos;
	private static  String FOLDER_NAME = "";
	PopupWindow pwindow;
	TextView txt_title;
	private InterstitialAd iad;
	ImageView back;
	/**
	 * file holds the path of the latest gallery save, which the success toast prints; share_file
	 * holds the temporary copy that both share intents point at.
	 */
	File file,share_file;
	boolean bool=false;
	String path,filepath;
	Bitmap selectedphoto,save_bitmap;	
	Bitmap someBitmap;
	String filepath2;
	WebView webviewActionView;
	private File mGalleryFolder;
	ImageView whatsapp;
	String applicationName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_display_image);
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
				// The ad is shown only if it finished loading within the 3000 ms delay; this timer
				// does not try again.
				if (iad.isLoaded()) {
		            iad.show();
		        }
			}
		}, 3000);

		txt_title = findViewById(R.id.textView1);

		applicationName = getResources().getString(R.string.app_name);


		FOLDER_NAME = applicationName;
		// createFolders builds its path from applicationName, so it must run after the app name is
		// read just above.
		mGalleryFolder = createFolders();
		
		save = findViewById(R.id.img_save);
		whatsapp=findViewById(R.id.img_whatsapp);
		share=findViewById(R.id.img_share);
		ImageView imgView = findViewById(R.id.imgView);
		
		back=findViewById(R.id.btnback);
		
		imgView.setImageBitmap(Air_Utils.bits);
		save_bitmap=Air_Utils.bits;
		// After the static slot is cleared, the bitmap lives only in save_bitmap and the image
		// view, so reopening this screen without a new Air_Utils.bits shows no image.
		Air_Utils.bits=null;


		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The message tells whether saving succeeded.
				if (saveImage(save_bitmap))
					Toast.makeText(getApplicationContext(), "Image Saved in"+file, Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_SHORT).show();
			}
		});

		whatsapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

					// The shared copy is written first because the intent below carries a URI to
					// that file; without it nothing is shared.
					if (!saveImage2(save_bitmap)) {
						Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_SHORT).show();
						return;
					}

				Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
				whatsappIntent.setType("image/*");
				// setPackage limits delivery to that single app; if it is not installed,
				// startActivity throws ActivityNotFoundException, which the catch turns into a
				// toast.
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

				if (!saveImage2(save_bitmap)) {
					Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_SHORT).show();
					return;
				}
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
				onBackPressed();
			}
		});
	}  
	/**
	 * Returns a directory named after the app under the external storage root, creating it if
	 * needed. Both SDK branches choose the same base. If the folder neither exists nor can be
	 * created, the storage root itself is returned, so saves then land there.
	 */
	private File createFolders() {
		File baseDir;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		File aviaryFolder = new File(baseDir, applicationName);

		if (aviaryFolder.exists()) {
			return aviaryFolder;
		}
		if (aviaryFolder.mkdirs()) {
			return aviaryFolder;
		}


		return Environment.getExternalStorageDirectory();
	}
	/**
	 * Writes the bitmap as a JPEG at quality 70 and asks the media scanner to index it, returning
	 * false on any exception. The name joins "Mosaic_img" with the current time in yyyy-MM-dd
	 * HH.mm.ss form, so two saves within the same second get the same name.
	 */
	private boolean saveImage(Bitmap selectedImage) {

		boolean saved = true;

		// Reset first so that an earlier path never carries over. If the folder no longer exists,
		// file stays null, the FileOutputStream constructor throws, and the catch reports false.
		file = null;
		if (null != mGalleryFolder) {
			if (mGalleryFolder.exists()) {



				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
				String formattedDate = df.format(c.getTime());
				file = new File(mGalleryFolder, "Mosaic_img"+formattedDate+".jpg");
			}
		} else {

			saved = false;
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.flush();
			fos.close();

			MediaScannerConnection.scanFile(Air_Display_image.this,
					new String[] { file.getAbsolutePath() },
					new String[] { "image/*" }, null);
		} catch (Exception e) {
			saved = false;
			e.printStackTrace();
			// A stream left open by a failed write is closed here.
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e1) {
			}
		}

		return saved;
	}


	// Writes a temporary copy used for sharing
	private boolean saveImage2(Bitmap selectedImage) {

		boolean saved = true;

		// The copy always goes to temp_image/Air_Utils.TEMP_FILE_NAME under the storage root, so
		// each share replaces the copy left by the previous one.
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/temp_image");

		myDir.mkdirs();

		// If the directory cannot be made, share_file keeps its earlier value; on the first call
		// that value is null, so the write throws and the method returns false.
		if (myDir.exists()) {
			share_file = new File(myDir, Air_Utils.TEMP_FILE_NAME);
		}


		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(share_file);
			selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.flush();
			fos.close();

			MediaScannerConnection.scanFile(Air_Display_image.this,
					new String[] { share_file.getAbsolutePath() },
					new String[] { "image/*" }, null);
		} catch (Exception e) {
			saved = false;
			e.printStackTrace();
			// A stream left open by a failed write is closed here.
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e1) {
			}
		}

		return saved;
	}

	@Override
	public void onBackPressed() 
	{
		// Air_Utils.imgList is shared static state and is emptied here, so the main screen starts
		// with an empty list.
		Air_Utils.imgList.clear();
		Intent b1=new Intent(getApplicationContext(),Air_MainActivity.class);
		b1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		if (iad.isLoaded()) {
            iad.show();
        }
		startActivity(b1);
		finish();
	}
}
