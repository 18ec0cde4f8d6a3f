/*
 * Shows one image so the user can rotate it in 90-degree steps and crop it, then hands the bitmap
 * back in the static Air_Utils.bits with RESULT_OK. The image comes from
 * Air_Utils.selectedImageUri when that is set. Otherwise it comes from a temp file that
 * Air_BitmapComp decodes within screen-size bounds and turns upright. Either way it becomes a
 * mutable ARGB_8888 copy and is then scaled so its longer side equals the screen width. The crop
 * view's bitmap and aspect ratio are both applied in callbacks posted 200 ms after onCreate.
 */
package com.renrilin.mosaiceffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Air_Image_crop extends Activity {
	CropImageView cropImageView;
	ImageView btnDone, btn_rotate_left, btn_rotate_right, backdone, skip,
			imgdummy;
	/**
	 * bmp1 is the decoded mutable copy. bmp is the screen-sized version that rotation and skip
	 * work from.
	 */
	Bitmap bmp, bmp1;
	int screenWidth, screenHeight;
	Uri selectedImageUri;
	/**
	 * The running rotation in degrees, kept between 0 and 360 by the two rotate handlers.
	 */
	int degrees = 0;
	Boolean isFromMain = false;
	private File mFileTemp;
	String ImagePath;
	private InterstitialAd iad;

	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.air_image_crop);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admob_interstitial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(adRequest);
		findById();
		DisplayMetrics metrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Decides whether skip returns the whole uncropped image and closes the screen.
		isFromMain = getIntent().getBooleanExtra("isFromMain", false);
		Air_Utils.camera = getIntent().getStringExtra("camera");

		if (Air_Utils.selectedImageUri != null) {
			selectedImageUri = Air_Utils.selectedImageUri;
			try {
				bmp1 = useImage(selectedImageUri);
				// copy with true gives a mutable ARGB_8888 bitmap, whatever config the decoded
				// image had.
				bmp1 = bmp1.copy(Bitmap.Config.ARGB_8888, true);
				bmp = Bitmap.createScaledBitmap(bmp1, bmp1.getWidth(),
						bmp1.getHeight(), true);
				bmp = getResizedBitmap(bmp, screenWidth);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			// The temp file is looked for on external storage when it is mounted, and otherwise in
			// the app's private files directory.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {

				mFileTemp = new File(Environment.getExternalStorageDirectory(),
						Air_Utils.TEMP_FILE_NAME);
			} else {

				mFileTemp = new File(getFilesDir(), Air_Utils.TEMP_FILE_NAME);
			}

			try {

				bmp1 = Air_BitmapComp.decodeFile(mFileTemp, screenHeight,
						screenWidth);
				bmp1 = Air_BitmapComp.adjustImageOrientation(mFileTemp, bmp1);
				bmp1 = bmp1.copy(Bitmap.Config.ARGB_8888, true);

				bmp = Bitmap.createScaledBitmap(bmp1, bmp1.getWidth(),
						bmp1.getHeight(), true);
				bmp = getResizedBitmap(bmp, screenWidth);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// An image that could not be read or decoded leaves nothing to rotate or crop, so the
		// screen says so and closes without a result.
		if (bmp == null) {
			Toast.makeText(this, "Image could not be loaded", Toast.LENGTH_SHORT).show();
			finish();
		}
		// The bitmap is set 200 ms later, after the crop view has been laid out.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				cropImageView.setImageBitmap(bmp);

			}
		}, 200);

		btn_rotate_left = findViewById(R.id.btn_rotate_left);
		btn_rotate_right = findViewById(R.id.btn_rotate_right);
		btn_rotate_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// degrees holds the total rotation. Going left from 0 wraps to 360 first, so
				// one press gives 270 rather than -90.
				if (degrees == 0) {
					degrees = 360;
				}
				Bitmap rotatedBMP;
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				Matrix mtx = new Matrix();
				mtx.preRotate(degrees -= 90);
				// Each press rotates the unrotated bmp by the total angle, so rotations never
				// stack on an already rotated bitmap.
				rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx, true);
				cropImageView.setImageBitmap(rotatedBMP);

			}
		});

		btn_rotate_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going right from 360 first resets to 0. From 270 one press gives 360, and the
				// next press gives 90.
				if (degrees == 360) {
					degrees = 0;
				}
				Bitmap rotatedBMP;
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				Matrix mtx = new Matrix();
				mtx.preRotate(degrees += 90);
				rotatedBMP = Bitmap.createBitmap(bmp, 0, 0, w, h, mtx, true);
				cropImageView.setImageBitmap(rotatedBMP);

			}
		});

		super.onCreate(savedInstanceState);
	}

	/**
	 * Loads the full-size image behind the content URI through the content resolver. A missing
	 * source throws FileNotFoundException.
	 */
	public Bitmap useImage(Uri uri) throws FileNotFoundException, IOException {
		return MediaStore.Images.Media.getBitmap(
				this.getContentResolver(), uri);

	}

	@Override
	public void onBackPressed() {

		if (isFromMain) {
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Binds the views and wires the back, skip and done buttons. The free aspect ratio set here is
	 * replaced 200 ms later by the screen's width-to-height ratio.
	 */
	void findById() {
		cropImageView = findViewById(R.id.cropImageView);
		imgdummy = findViewById(R.id.mydumy);
		cropImageView.setFixedAspectRatio(false);
		skip = findViewById(R.id.skip);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				cropImageView.setAspectRatio(screenWidth, screenHeight);
			}
		}, 200);

		btnDone = findViewById(R.id.img_ok);
		backdone = findViewById(R.id.btnback);

		backdone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();

			}
		});

		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (iad.isLoaded()) {

					iad.show();
				}

				// The crop is taken first. When isFromMain is set, the whole bmp replaces it and
				// the screen closes with RESULT_OK; otherwise the screen stays open with the crop
				// stored.
				Air_Utils.bits = cropImageView.getCroppedImage();
				
				if (isFromMain) {
					Air_Utils.bits = bmp;
					Intent i = new Intent();
					setResult(RESULT_OK, i);
					finish();
				}

			}
		});

		btnDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The interstitial ad is shown only if it has finished loading, before the result
				// is set.
				if (iad.isLoaded()) {

					iad.show();
				}

				Air_Utils.bits = cropImageView.getCroppedImage();
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();

			}
		});

	}

	@Override
	protected void onDestroy() {
		// Undoes the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	/**
	 * Scales the image so its longer side equals maxSize, which can also enlarge it. 4000x3000
	 * with 1080 gives a ratio of 1.333, so the result is 1080x810. 3000x4000 gives 810x1080. A
	 * square image takes the else branch and becomes 1080x1080.
	 */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();
		float bitmapRatio = (float) width / height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

}
