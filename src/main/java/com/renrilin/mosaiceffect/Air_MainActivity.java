/*
 * Home screen with three buttons. Start opens the image picker for 2 to 10 images; on a RESULT_OK
 * it appends the chosen URIs to the static Air_Utils.imgList and opens Air_ImageEditingActivity.
 * The second button opens the saved-images gallery, and the third opens a store search page in a
 * viewing app. Creating the screen also makes a folder named after the app on external storage.
 * Back sends the user to the home screen instead of finishing.
 */
package com.renrilin.mosaiceffect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;

public class Air_MainActivity extends Activity {
	ImageView Start, Mycreation, More;
	private static final String TAG = "TedPicker";
	/**
	 * Request code that ties onActivityResult to the picker launched by getImages.
	 */
	private static final int INTENT_REQUEST_GET_IMAGES = 13;
	private File mGalleryFolder;
	private static String FOLDER_NAME = "";
	private InterstitialAd iad;
	/**
	 * Sent to the picker as the current selection and replaced by the picker's result list.
	 */
	ArrayList<Uri> image_uris = new ArrayList<Uri>();
	String devAcc = "exampledev", applicationName;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_activity_main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admob_interstitial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = findViewById(R.id.adView);
		adView.loadAd(adRequest);

		Start = findViewById(R.id.btn_start);
		Mycreation = findViewById(R.id.btn_mycreation);
		More = findViewById(R.id.btn_more);
		applicationName = getResources().getString(R.string.app_name);

		FOLDER_NAME = applicationName;

		mGalleryFolder = createFolders();

		Start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (iad.isLoaded()) {

					iad.show();
				}

				// The picker requires at least 2 and allows at most 10 selections, with the flash
				// turned on.
				Config config = new Config();
				config.setCameraHeight(R.dimen.app_camera_height);
				config.setToolbarTitleRes(R.string.select_images);
				config.setSelectionMin(2);
				config.setSelectionLimit(10);
				config.setSelectedBottomHeight(R.dimen.bottom_height);
				config.setFlashOn(true);
				getImages(config);

			}
		});

		Mycreation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(),
						Air_Save_Image_collection.class);
				startActivity(intent);

			}
		});

		More.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If no app can handle the first view intent, a developer-page intent is tried
				// instead, and that second call is not caught.
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/search?q="
									+ devAcc + "&c=apps&hl=en")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id="
									+ devAcc)));
				}
			}
		});

	}

	private void getImages(Config config) {

		ImagePickerActivity.setConfig(config);

		Intent intent = new Intent(this, ImagePickerActivity.class);
		// The list starts empty. After a result it is null when the extra is missing, and this
		// check covers that case.
		if (image_uris != null) {
			intent.putParcelableArrayListExtra("image_uris", image_uris);
		}

		startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK
				&& requestCode == INTENT_REQUEST_GET_IMAGES) {

			// The result list is kept so the next picker launch starts from the same selection.
			image_uris = data.getParcelableArrayListExtra("image_uris");
			if (image_uris != null) {

				// Picks are appended to the static Air_Utils.imgList, which is never cleared
				// here, so repeated picks build up in it.
				for (int i = 0; i < image_uris.size(); i++) {
					Air_Utils.imgList.add(image_uris.get(i));
				}
				showEditor();
			}
		}
	}

	/**
	 * Makes a folder named after the app under the external storage root, whatever the SDK level.
	 * When there is no base or mkdirs fails, the root itself is returned.
	 */
	private File createFolders() {
		File baseDir;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		File aviaryFolder;

		if (baseDir == null) {
			aviaryFolder = Environment.getExternalStorageDirectory();
		} else {
			aviaryFolder = new File(baseDir, applicationName);

			if (!aviaryFolder.exists() && !aviaryFolder.mkdirs()) {
				aviaryFolder = Environment.getExternalStorageDirectory();
			}
		}

		return aviaryFolder;
	}

	private void showEditor() {

		Intent intent = new Intent(getApplicationContext(),
				Air_ImageEditingActivity.class);
		startActivity(intent);
	}

	/**
	 * Starting the home intent with NEW_TASK moves the app to the background, so this activity
	 * stays alive instead of finishing.
	 */
	public void onBackPressed() {

		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);

	}

}
