/*
 * Builds a photo mosaic editor. Each image path collected from Air_Utils.imgList is decoded into a
 * square thumbnail by setmosic_size, and setmosic_bitmap tiles randomly picked thumbnails into a
 * 1000x1000 bitmap that becomes the sticker frame's background. The first picked photo sits on
 * top, semi-transparent. One slider drives either photo opacity or tile count, chosen by
 * flag_opacity and shown or hidden through dis_flag. Sticker and text results from other
 * activities become views in frame_sticker_container, tracked in mViews with one view in edit
 * mode, and Next flattens the frame into Air_Utils.bits before opening the display screen.
 */
package com.renrilin.mosaiceffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrilin.mosaiceffect.sticker.Air_Water_Sticker_time;
import com.renrilin.mosaiceffect.view.Air_BubbleTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;

public class Air_ImageEditingActivity extends Activity {

	/**
	 * layout_effect with flag_effect toggles the filter strip, and linear_increase_brightness
	 * holds the slider shared by the opacity and size tools.
	 */
	LinearLayout layout_effect, linear_effect, linear_gallery, linear_opacity,
			linear_size, linear_sticker, linear_Text,
			noneLinearLayout, Include_Effect_Filter, firstrow;

	ImageView Rateus, Mycreation, More, Next, back, imageTwo;
	private FrameLayout frame_sticker_container;
	ImageView edit_img;
	RelativeLayout rel;
	String[] rainEffectStringArray;
	/**
	 * tile_count is the number of tiles per side of the 1000px mosaic and tile_size is the side of
	 * one tile. The defaults 20 and 50 give 20 × 50 = 1000, so the grid fills the bitmap exactly.
	 * When 1000 is not a multiple of tile_count, integer division leaves an empty strip on the
	 * right and bottom.
	 */
	public int tile_count = 20, tile_size = 50;
	private SeekBar increase_brightness;
	Boolean flag_effect = false;
	/**
	 * Starting slider position, set in onCreate before the listener is attached.
	 */
	int progress = 100;
	LinearLayout linear_increase_brightness;
	ImageView Share, image;

	/**
	 * flag_opacity picks what the shared slider drives: true for the photo's alpha, false for the
	 * tile count. dis_flag records whether the slider panel is showing, so a second tap on the
	 * same tool hides it.
	 */
	private boolean flag_opacity = true;
	private boolean dis_flag = false;
	/**
	 * Each preview and each filter tap replaces this with a new instance.
	 */
	GPUImage mGPUImage;

	private InterstitialAd iad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_select_image);
		// The interstitial is loaded once here and shown, if already loaded, from the gallery,
		// size, text and back actions. The same request also loads the banner.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.admob_interstitial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		AdView adView = this.findViewById(R.id.adView);
		adView.loadAd(adRequest);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		increase_brightness = findViewById(R.id.increase_brightness);
		increase_brightness.setProgress(progress);
		linear_increase_brightness = findViewById(R.id.linear_increase_brightness);
		back = findViewById(R.id.back);
		edit_img = findViewById(R.id.edit_img);
		// Air_Utils.imgList must hold at least one URI here. Its first entry is the photo shown
		// over the mosaic, at alpha 150 out of 255, so the tiles show through.
		edit_img.setImageURI(Air_Utils.imgList.get(0));
		edit_img.setAlpha(150);

		rel = findViewById(R.id.rel);

		linear_gallery = findViewById(R.id.linear_gallary);
		linear_opacity = findViewById(R.id.linear_opacity);
		linear_size = findViewById(R.id.linear_size);
		linear_sticker = findViewById(R.id.linear_sticker);
		linear_Text = findViewById(R.id.linear_text);
		linear_effect = findViewById(R.id.linear_effect);

		Next = findViewById(R.id.done);

		// The list is created before FilterLoader runs, because the task appends to it. The field
		// is static, so any list left by an earlier instance is replaced rather than extended.
		imagefilterlistArrayList = new ArrayList<GPUImageFilter>();
		Include_Effect_Filter = findViewById(R.id.include_filter_sliderview);
		firstrow = findViewById(R.id.firstrow);
		imageTwo = findViewById(R.id.imageTwo);
		noneLinearLayout = findViewById(R.id.noneLinearLayout);
		layout_effect = findViewById(R.id.layout_effect);
		// FilterLoader fills the filter list off the UI thread while a progress dialog is shown.
		// addFilterImages reads the list later, on the UI thread.
		new FilterLoader().execute();

		frame_sticker_container = findViewById(R.id.frame_sticker_container);
		// mViews keeps the sticker and text views in order, and onTop moves a view to its end.
		mViews = new ArrayList<View>();

		increase_brightness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int prog = 0;

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// In size mode the tile count is rebuilt once the slider is released
						if (flag_opacity == false) {
							// The slider value maps to tiles per side. prog 0 gives 5 tiles of
							// 200px, and prog 50 gives 10 tiles of 100px. prog 100 gives 15 tiles
							// of 66px, and 15 × 66 = 990 leaves a 10px strip empty.
							tile_count = prog / 10 + 5;
							tile_size = 1000 / tile_count;
							// The list is emptied first so setmosic_size refills it with
							// thumbnails of the new tile_size.
							mosic_array.clear();
							setmosic_size();
							setmosic_bitmap();

						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						prog = progress;
						// In opacity mode (flag_opacity true) every slider move sets the photo's
						// alpha directly. In size mode the grid is rebuilt only on release, in
						// onStopTrackingTouch.
						if (flag_opacity == true) {
							try {
								edit_img.setAlpha(prog);
							} catch (Exception e) {
							}
						}
					}
				});

		// Each picked image's file path is recorded in img, from which setmosic_size makes its tile.
		if (Air_Utils.imgList != null) {

			for (int i = 0; i < Air_Utils.imgList.size(); i++) {

				// getRealPathFromURI turns each content URI into a file path, so
				// BitmapFactory.decodeFile can read it. A null path makes the File constructor
				// throw.
				File f = new File(
						getRealPathFromURI(Air_Utils.imgList.get(i)));
				img.add(f.getAbsolutePath());

			}
		}

		// The first mosaic is built only after img is filled. setmosic_size decodes one thumbnail
		// per entry of img, and setmosic_bitmap picks indices up to img.size().
		setmosic_size();
		setmosic_bitmap();

		linear_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iad.isLoaded()) {
					iad.show();
				}
				linear_increase_brightness.setVisibility(View.GONE);
				dis_flag = false;
				layout_effect.setVisibility(View.GONE);
				flag_effect = false;
				// The chosen image first arrives as PICK_GALLERY, goes to the crop screen, and
				// returns as PICK_GALLERY2; see onActivityResult.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, PICK_GALLERY);

			}
		});

		linear_opacity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				layout_effect.setVisibility(View.GONE);
				flag_effect = false;
				// Opacity and size share one slider. dis_flag toggles its panel, and flag_opacity
				// selects which setting it drives.
				if (dis_flag == false) {
					dis_flag = true;
					flag_opacity = true;
					linear_increase_brightness.setVisibility(View.VISIBLE);
				} else {
					dis_flag = false;

					linear_increase_brightness.setVisibility(View.GONE);
				}
			}
		});

		// Tapping the editing area closes both panels and takes the current sticker and text views
		// out of edit mode.
		rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				linear_increase_brightness.setVisibility(View.GONE);
				dis_flag = false;
				layout_effect.setVisibility(View.GONE);
				flag_effect = false;
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				if (mCurrentEditTextView != null) {
					mCurrentEditTextView.setInEdit(false);
				}
			}
		});

		linear_size.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iad.isLoaded()) {
					iad.show();
				}

				layout_effect.setVisibility(View.GONE);
				flag_effect = false;
				// flag_opacity false switches the shared slider to tile-size mode.
				if (dis_flag == false) {
					dis_flag = true;
					flag_opacity = false;

					linear_increase_brightness.setVisibility(View.VISIBLE);
				} else {
					dis_flag = false;
					linear_increase_brightness.setVisibility(View.GONE);
				}

			}
		});

		linear_sticker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				linear_increase_brightness.setVisibility(View.GONE);
				dis_flag = false;
				layout_effect.setVisibility(View.GONE);
				flag_effect = false;
				isStickerView = true;
				Intent i = new Intent(getApplicationContext(), Air_GridActivity.class);
				startActivityForResult(i, STICKER_IMAGE);
			}
		});

		linear_Text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (iad.isLoaded()) {
					iad.show();
				}

				linear_increase_brightness.setVisibility(View.GONE);
				dis_flag = false;
				layout_effect.setVisibility(View.GONE);
				flag_effect = false;
				Intent i = new Intent(getApplicationContext(),
						Air_Text_edit.class);
				startActivityForResult(i, SETTEXT);

			}
		});

		// On every tap, opening or closing, the preview strip is rebuilt from whatever edit_img
		// shows at that moment.
		linear_effect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noneLinearLayout.setVisibility(View.VISIBLE);
				if (flag_effect == false) {
					layout_effect.setVisibility(View.VISIBLE);
					Include_Effect_Filter.setVisibility(View.VISIBLE);
					flag_effect = true;
					dis_flag = false;
					linear_increase_brightness.setVisibility(View.GONE);
				} else {
					layout_effect.setVisibility(View.GONE);
					flag_effect = false;
				}
				addFilterImages();
			}
		});

		// invalidate only schedules a redraw. getBitmapFromView draws synchronously into a new
		// bitmap and leaves it in Air_Utils.bits before the display screen opens.
		Next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				frame_sticker_container.invalidate();
				getBitmapFromView(frame_sticker_container);
				Intent i = new Intent(getApplicationContext(),
						Air_Display_image.class);
				startActivity(i);

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

	}

	/**
	 * Renders the view, background first, into a bitmap of the view's current size and stores it
	 * in Air_Utils.bits instead of returning it. The current sticker and text views leave edit
	 * mode first, so the capture is taken with them unselected. A view not yet laid out has width
	 * or height 0, and createBitmap throws for that size.
	 */
	public void getBitmapFromView(View view) {

		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);

		}

		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}

		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		// Once setmosic_bitmap has run, the background is the mosaic, so it is drawn under the
		// child views. White is used only when no background is set.
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);

		Air_Utils.bits = returnedBitmap;
	}

	/**
	 * Static and index-aligned with the preview view ids set in addFilterImages.
	 */
	public static ArrayList<GPUImageFilter> imagefilterlistArrayList;
	Bitmap normalBitmap, myBitmap;

	/**
	 * Request codes that route each returning activity's result in onActivityResult.
	 */
	private final int STICKER_IMAGE = 101, PICK_GALLERY = 102,
			PICK_GALLERY2 = 103, SETTEXT = 104;

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new sticker view is created on every result, whatever the request code. Its bitmap is
		// set, and the view added, only for text and sticker results.
		stickerView = new Air_Water_Sticker_time(this);

		// The gallery result only starts the crop screen. The URI travels through
		// Air_Utils.selectedImageUri, not through the intent.
		if (requestCode == PICK_GALLERY && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			Air_Utils.selectedImageUri = selectedImage;
			Intent intent = new Intent(this, Air_Image_crop.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("camera", "gallery");
			startActivityForResult(intent, PICK_GALLERY2);

		}

		// After cropping, the current sticker is removed and the photo is replaced by
		// Air_Utils.bits. The mosaic background stays as it was.
		if (requestCode == PICK_GALLERY2 && resultCode == RESULT_OK) {

			if (mCurrentView != null) {

				remove_mCurrentView();
			}
			edit_img.setImageBitmap(Air_Utils.bits);
		}
		if (requestCode == SETTEXT && resultCode == RESULT_OK) {

			stickerView.setBitmap(Air_Utils.text_bitmap);

		}
		if (requestCode == STICKER_IMAGE && resultCode == RESULT_OK) {

			stickerView.setBitmap(Air_Utils.send_bitmap2);
		}

		// The listener is attached even when the view is not added to the frame below.
		stickerView
				.setOperationListener(new Air_Water_Sticker_time.OperationListener() {
					@Override
					public void onDeleteClick() {
						// Removes whichever sticker mCurrentView holds, from both mViews and the
						// frame.
						mViews.remove(mCurrentView);
						frame_sticker_container.removeView(mCurrentView);

					}

					@Override
					public void onEdit(Air_Water_Sticker_time stickerView) {
						// mCurrentView is set by setCurrentEdit when a sticker is added, so an
						// editable sticker has a current one to unselect.
						mCurrentView.setInEdit(false);
						mCurrentView = stickerView;
						mCurrentView.setInEdit(true);

					}

					@Override
					public void onTop(Air_Water_Sticker_time stickerView) {
						// Moves the sticker to the end of mViews, and a sticker already last is
						// left alone. For example, [A, B, C] with onTop(A) removes index 0 to give
						// [B, C], then appends A to give [B, C, A]. Only the list changes; the
						// child order in the frame is not touched.
						int position = mViews.indexOf(stickerView);
						if (position == mViews.size() - 1) {
							return;
						}
						Air_Water_Sticker_time stickerTemp = (Air_Water_Sticker_time) mViews
								.remove(position);
						mViews.add(mViews.size(), stickerTemp);
					}
				});
		// Each new sticker is laid out at the photo view's current size, centred in the frame.
		int frameWidth = edit_img.getWidth();
		int frameHeight = edit_img.getHeight();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(frameWidth,
				frameHeight, Gravity.CENTER);
		if ((requestCode == SETTEXT || requestCode == STICKER_IMAGE) && resultCode == RESULT_OK) {
			frame_sticker_container.addView(stickerView, lp);

			mViews.add(stickerView);

			setCurrentEdit(stickerView);
		}
	}

	/**
	 * Only one sticker is in edit mode at a time: the previous one is unselected before the new
	 * one becomes current.
	 */
	private void setCurrentEdit(Air_Water_Sticker_time stickerView2) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView2;
		stickerView2.setInEdit(true);

	}

	/**
	 * Maps progress with a step of 5: progress 50 gives 15 tiles of 66px. Unlike the slider
	 * listener, tile_count and tile_size change even in opacity mode; only the rebuild is skipped.
	 */
	public void onProgressChanged1(SeekBar seekBar, int progress,
			boolean fromUser) {

		tile_count = progress / 5 + 5;
		tile_size = 1000 / tile_count;
		if (flag_opacity == false) {
			mosic_array.clear();
			setmosic_size();
			setmosic_bitmap();

		}
	}

	/**
	 * Queries the content resolver for the URI. When no cursor comes back, the URI's own path is
	 * returned unchanged.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String res = null;
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		if (cursor == null) {
			res = contentUri.getPath();
		} else {
			// Only the first row is read; its DATA column supplies the file path. Without that row
			// or column, the URI's own path is used.
			boolean hasRow = cursor.moveToFirst();
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			res = hasRow && column_index >= 0 ? cursor.getString(column_index) : contentUri.getPath();
			cursor.close();
		}
		return res;
	}

	/**
	 * img holds the picked files' paths. mosic_array holds one thumbnail per path, in the same
	 * order.
	 */
	ArrayList<String> img = new ArrayList<String>();
	ArrayList<Bitmap> mosic_array = new ArrayList<Bitmap>();

	// Fills a 1000x1000 grid of tile_count x tile_count tiles with randomly picked images
	private void setmosic_bitmap() {
		try {

			Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
			int h = 0;
			// A new Random on each rebuild means every size change reshuffles all tiles, not just
			// the new cells.
			Random pick = new Random();

			Canvas comboImage = new Canvas(bitmap);

			// Rows advance h and columns advance w by tile_size each, so tile (i, j) is drawn at (j
			// × tile_size, i × tile_size).
			for (int i = 0; i < tile_count; i++) {
				int w = 0;
				for (int j = 0; j < tile_count; j++) {
					// The index is drawn from [0, img.size()), and mosic_array holds one thumbnail
					// per path in img. An empty img makes nextInt(0) throw, the catch below
					// swallows it, and the background stays as it was.
					Bitmap tile = mosic_array.get(pick.nextInt(img.size()));
					comboImage.drawBitmap(tile, w, h, null);
					w = w + tile_size;

				}
				h = h + tile_size;

			}

			// Setting the mosaic as the frame's background puts it behind every sticker and text
			// view and into the capture made by getBitmapFromView.
			frame_sticker_container
					.setBackgroundDrawable(new BitmapDrawable(bitmap));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one tile_size square per path in img, in img's order. It never clears mosic_array,
	 * so callers clear it first; otherwise old thumbnails of the previous size stay at the front.
	 */
	private void setmosic_size() {
		for (String path : img) {

			BitmapFactory.Options boundsBitmapOptions = new BitmapFactory.Options();
			boundsBitmapOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, boundsBitmapOptions);

			int width = boundsBitmapOptions.outWidth;
			int height = boundsBitmapOptions.outHeight;
			int size = 1;

			// Halve until both sides fit in 200px to get the sample size
			while (width > 200 || height > 200) {
				// A 1600x1200 photo halves three times to 200x150, giving a sample size of 8. A
				// 150x100 photo skips the loop and keeps size 1.
				width /= 2;
				height /= 2;
				size *= 2;
			}

			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// The decoder subsamples by this factor, so only about one pixel in size × size is
			// loaded.
			bitmapOptions.inSampleSize = size;

			Bitmap bitmap = BitmapFactory.decodeFile(path, bitmapOptions);
			// Crops and scales each decoded image to a tile_size square so every tile fills
			// exactly one grid cell.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, tile_size, tile_size);

			mosic_array.add(bitmap);
		}

	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		tile_count = progress / 5 + 5;
		tile_size = 1000 / tile_count;
		if (flag_opacity == false) {
			mosic_array.clear();
			setmosic_size();
			setmosic_bitmap();

		}
	}

	/**
	 * Rebuilds the filter strip with one 100x100 preview per filter, each made by running that
	 * filter over R.drawable.pic. A preview's view id is its filter's index, so the click handler
	 * can look the filter up. normalBitmap is captured once per rebuild, so each tap filters that
	 * snapshot rather than the previous result, and filters do not stack until the strip is
	 * rebuilt.
	 */
	@SuppressLint("NewApi")
	public void addFilterImages() {

		firstrow.removeAllViews();

		// edit_img must hold a BitmapDrawable here, or the cast throws.
		normalBitmap = ((BitmapDrawable) edit_img.getDrawable()).getBitmap();

		for (int i = 0; i < imagefilterlistArrayList.size(); i++) {
			ImageView im = new ImageView(this);
			im.setId(i);
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(100, 100);

			parms.setMarginEnd(5);
			im.setPadding(5, 5, 5, 5);
			im.requestLayout();

			im.setLayoutParams(parms);
			try {
				myBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic);
			} catch (Exception e) {
				e.printStackTrace();
			}
			im.setScaleType(ImageView.ScaleType.FIT_XY);

			mGPUImage = new GPUImage(this);
			mGPUImage.setImage(myBitmap);
			mGPUImage.setFilter(imagefilterlistArrayList.get(i));
			im.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
			firstrow.addView(im);

			im.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mGPUImage = new GPUImage(getApplicationContext());
					mGPUImage.setImage(normalBitmap);
					mGPUImage.setFilter(imagefilterlistArrayList.get(v.getId()));
					// The old image is cleared before the filtered bitmap is set on edit_img.
					edit_img.setImageResource(0);
					edit_img.setImageDrawable(null);
					edit_img.setImageBitmap(mGPUImage
							.getBitmapWithFilterApplied());

				}
			});

		}

	}



	/**
	 * Appends 22 filters, each with its default parameters, in a fixed order. That order is the
	 * index the preview views use as their ids.
	 */
	class FilterLoader extends AsyncTask<Void, Void, Void> {
		/**
		 * The dialog is built with the activity as context when the task object is created, before
		 * execute runs.
		 */
		ProgressDialog pdLoading = new ProgressDialog(
				Air_ImageEditingActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdLoading.setMessage("\tLoading...");
			pdLoading.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			imagefilterlistArrayList.add(new GPUImage3x3ConvolutionFilter());
			imagefilterlistArrayList.add(new GPUImageAlphaBlendFilter());
			imagefilterlistArrayList.add(new GPUImageBoxBlurFilter());
			imagefilterlistArrayList.add(new GPUImageBrightnessFilter());
			imagefilterlistArrayList.add(new GPUImageBulgeDistortionFilter());
			imagefilterlistArrayList.add(new GPUImageColorBlendFilter());
			imagefilterlistArrayList.add(new GPUImageDilationFilter());
			imagefilterlistArrayList.add(new GPUImageExposureFilter());
			imagefilterlistArrayList.add(new GPUImageGammaFilter());
			imagefilterlistArrayList.add(new GPUImageGrayscaleFilter());
			imagefilterlistArrayList.add(new GPUImageHighlightShadowFilter());
			imagefilterlistArrayList.add(new GPUImageMonochromeFilter());
			imagefilterlistArrayList.add(new GPUImageOverlayBlendFilter());
			imagefilterlistArrayList.add(new GPUImageRGBDilationFilter());
			imagefilterlistArrayList.add(new GPUImageSepiaFilter());
			imagefilterlistArrayList.add(new GPUImageSketchFilter());
			imagefilterlistArrayList.add(new GPUImageSmoothToonFilter());
			imagefilterlistArrayList.add(new GPUImageKuwaharaFilter());
			imagefilterlistArrayList.add(new GPUImageHazeFilter());
			imagefilterlistArrayList.add(new GPUImageGaussianBlurFilter());
			imagefilterlistArrayList.add(new GPUImageDissolveBlendFilter());
			imagefilterlistArrayList.add(new GPUImageEmbossFilter());

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			pdLoading.dismiss();

		}
	}

	/**
	 * Set only by addBubble, through its onEdit and setCurrentEdit.
	 */
	private Air_BubbleTextView mCurrentEditTextView;
	private ArrayList<View> mViews;
	private Air_Water_Sticker_time mCurrentView;
	Air_Water_Sticker_time stickerView;
	private boolean isStickerView = false;

	/**
	 * Measures the text with a TextView's paint to size a transparent bitmap behind it. Text under
	 * 50px wide gets a 100px bitmap, and wider text gets 200px of extra width; for example, 120px
	 * of text gives 320px. The bubble then joins the frame and mViews and becomes the current text
	 * view.
	 */
	private void addBubble(String str, int colors, Typeface fonts) {

		final Air_BubbleTextView bubbleTextView = new Air_BubbleTextView(this, Color.WHITE, 0L);

		final TextView txt = new TextView(this);
		txt.setText(str);
		String text = txt.getText().toString();
		Rect bounds = new Rect();
		Paint textPaint = txt.getPaint();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int height = bounds.height();
		int width1 = bounds.width();
		int width = 0;

		if (width1 < 50) {
			width = 100;
		} else if (width1 >= 50) {
			width = width1 + 200;
		} else if (width1 >= 100) {
			width = width1 + 250;
		} else if (width1 >= 150) {
			width = width1 + 350;
		} else if (width1 >= 200) {
			width = width1 + 400;
		} else if (width1 >= 250) {
			width = width1 + 450;
		} else if (width1 >= 300) {
			width = width1 + 600;
		}

		bubbleTextView.setTextTypeface(fonts);
		bubbleTextView.setTextColor(colors);
		bubbleTextView.setText(str);

		// There are 70 px of extra height around the text. Erasing to Color.TRANSPARENT keeps the
		// bubble background fully transparent.
		Bitmap image = Bitmap.createBitmap(width, height + 70,
				Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.TRANSPARENT);
		bubbleTextView.setImageBitmap(image);
		bubbleTextView
				.setOperationListener(new Air_BubbleTextView.OperationListener() {
					@Override
					public void onDeleteClick() {
						mViews.remove(bubbleTextView);
						frame_sticker_container.removeView(bubbleTextView);
					}

					@Override
					public void onEdit(Air_BubbleTextView BubbleTextView) {
						if (mCurrentView != null) {
							mCurrentView.setInEdit(false);
						}
						// mCurrentEditTextView is already set here, because addBubble makes each
						// bubble current right after adding it.
						mCurrentEditTextView.setInEdit(false);

						mCurrentEditTextView = BubbleTextView;
						mCurrentEditTextView.setInEdit(true);

					}

					@SuppressLint("NewApi")
					@Override
					public void onClick(Air_BubbleTextView bubbleTextView) {

						// Restores the text and font given at creation, but takes the colour from
						// Air_Utils.colorcode rather than the creation colour.
						bubbleTextView.setText(str);
						bubbleTextView.setTextTypeface(fonts);
						bubbleTextView.setTextColor(Air_Utils.colorcode);
					}

					@Override
					public void onTop(Air_BubbleTextView BubbleTextView) {
						// Same reordering as the sticker onTop, and it also changes only mViews,
						// not the frame.
						int position = mViews.indexOf(BubbleTextView);
						if (position == mViews.size() - 1) {
							return;
						}
						Air_BubbleTextView stickerTemp = (Air_BubbleTextView) mViews
								.remove(position);
						mViews.add(mViews.size(), stickerTemp);
					}

				});
		int frameWidth = edit_img.getWidth();
		int frameHeight = edit_img.getHeight();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(frameWidth,
				frameHeight, Gravity.CENTER);
		frame_sticker_container.addView(bubbleTextView, lp);

		mViews.add(bubbleTextView);

		setCurrentEdit(bubbleTextView);

	}

	private void setCurrentEdit(Air_BubbleTextView bubbleTextView) {
		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}
		mCurrentEditTextView = bubbleTextView;
		mCurrentEditTextView.setInEdit(true);

	}

	/**
	 * Removes the current sticker from both mViews and the frame. mCurrentView still refers to the
	 * removed view afterwards.
	 */
	public void remove_mCurrentView() {
		mViews.remove(mCurrentView);
		frame_sticker_container.removeView(mCurrentView);
	}

	public void remove_mCurrentEditTextView() {
		mViews.remove(mCurrentEditTextView);
		frame_sticker_container.removeView(mCurrentEditTextView);
	}

	/**
	 * onCreate reads index 0 of Air_Utils.imgList, so clearing the shared list here means the next
	 * editor needs a fresh selection.
	 */
	@Override
	public void onBackPressed() {
		if (iad.isLoaded()) {
			iad.show();
		}

		Air_Utils.imgList.clear();
		finish();
	}
}
