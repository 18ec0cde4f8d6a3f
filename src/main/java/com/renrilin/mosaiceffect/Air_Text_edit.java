/*
 * Runs a text-label editor: on start it loads a banner and an interstitial ad and opens a dialog
 * asking for the text. A bottom toolbar then reopens that dialog, toggles the size or font panel,
 * or opens a color wheel. Each toolbar click hides the other panels and clears their open flags,
 * so at most one panel shows at a time. The chosen font and color also go into shared Air_Utils
 * fields. Pressing done renders the text frame to a bitmap, stores it and the text in Air_Utils,
 * and finishes with RESULT_OK; back finishes without setting a result.
 */
package com.renrilin.mosaiceffect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Screen that builds a text label, styles its size, font and color, and returns it as a bitmap
 * through Air_Utils.text_bitmap with RESULT_OK.
 */
public class Air_Text_edit extends Activity {
    ImageView done, zoom, grdient_done, Back;
    LinearLayout linear_edit, linear_size, linear_color, linear_font;
    RelativeLayout layout_zoom, layout_font, layout_gradient;
    SeekBar sk;
    TextView Text;
    /**
     * Starting slider position and also the smallest size the slider keeps after release.
     */
    int progress = 30;
    /**
     * Each panel flag records whether its panel is open, so the next click on the same button
     * closes it; colorflag instead marks a picked color for drawText to use.
     */
    Boolean font_flag = false, size_flag = false, gradient_flag = false, colorflag = false;
    GridView grid_change_font_style;
    /**
     * Index into the fontList array of the last tapped font, 0 until a font is picked.
     */
    int fontTypePosition;
    EditText edit_text;
    Dialog dialog;
    FrameLayout Fltext;
    private Random mRandom = new Random();
    private int mWidth;
    private int mHeight;
    private RadioGroup mRG;
    private ImageView mBTN;
    private Context mContext;
    private Air_GradientManager mGradientManager;
    EditText edittext;
    /**
     * Last color accepted in the picker and the wheel's starting color; white until OK is first
     * pressed.
     */
    private int currentTextColor = Color.WHITE;
EmbossMaskFilter debossFilter;
    private Shader shader;
    /**
     * Color drawText gives its text while colorflag is set.
     */
    int colorCode;
    private InterstitialAd iad;

    /**
     * Calls showTextDialog once the views are bound, so the text prompt is the first thing shown;
     * one AdRequest serves both ads.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_text_edit);
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        Text = findViewById(R.id.text);
        linear_edit = findViewById(R.id.linear_edit);
        linear_size = findViewById(R.id.linear_size);
        linear_color = findViewById(R.id.linear_color);
        linear_font = findViewById(R.id.linear_font);
        layout_zoom = findViewById(R.id.linear_zoom);
        layout_font = findViewById(R.id.layout_fonts);
        layout_gradient = findViewById(R.id.layout_gradient);
        zoom = findViewById(R.id.seek_done);
        sk = findViewById(R.id.seekBar1);
        done = findViewById(R.id.done);
        Back = findViewById(R.id.back);
        grdient_done = findViewById(R.id.grdient_done);
        Fltext = findViewById(R.id.FLText);
        fontTypePosition = 0;
        // No listener is attached yet, so this fires no size change and Text keeps its layout size
        // until the slider moves.
        sk.setProgress(progress);
        showTextDialog();
        linear_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_zoom.setVisibility(View.GONE);
                layout_font.setVisibility(View.GONE);
                layout_gradient.setVisibility(View.GONE);
                size_flag = false;
                font_flag = false;
                gradient_flag = false;
                showTextDialog();
            }
        });
        linear_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                                // The interstitial appears on a size click only once it has
                                // loaded; before that the click just toggles the panel.
                                if (iad.isLoaded()) {iad.show();}

                layout_font.setVisibility(View.GONE);
                layout_gradient.setVisibility(View.GONE);
                font_flag = false;
                gradient_flag = false;
                // A first click shows the slider panel and a second hides it; other buttons clear
                // size_flag, so the next click here shows it again.
                if (!size_flag) {
                    layout_zoom.setVisibility(View.VISIBLE);
                    size_flag = true;
                } else {
                    layout_zoom.setVisibility(View.GONE);
                    size_flag = false;
                }

            }
        });
        grdient_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                layout_gradient.setVisibility(View.GONE);
                gradient_flag = false;
            }
        });
        final String[] fonts = getResources().getStringArray(R.array.fontList);
        grid_change_font_style = findViewById(R.id.grid_change_font_style);
        Air_FontStyleAdapter fontStyleAdapter = new Air_FontStyleAdapter(fonts, this);
        grid_change_font_style.setAdapter(fontStyleAdapter);
        linear_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                           // As with size, the interstitial shows only after it has loaded.
                           if (iad.isLoaded()) {iad.show();
                            }

                layout_zoom.setVisibility(View.GONE);
                layout_gradient.setVisibility(View.GONE);
                size_flag = false;
                gradient_flag = false;
                if (!font_flag) {
                    layout_font.setVisibility(View.VISIBLE);
                    grid_change_font_style.performClick();
                    font_flag = true;

                } else {
                    layout_font.setVisibility(View.GONE);
                    font_flag = false;

                }
                // The item listener is attached here, on each font-button click, so grid taps pick
                // a font only after this button has been pressed at least once.
                grid_change_font_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        fontTypePosition = position;
                        // Loads assets/font/<name>.ttf, where name is the fontList entry at the
                        // tapped position.
                        Typeface custom_font = Typeface.createFromAsset(getAssets(), "font/" + fonts[position] + ".ttf");
                        Text.setTypeface(custom_font);
                        // Stored statically, so the face stays available after this activity
                        // finishes.
                        Air_Utils.typeface = custom_font;
                        layout_font.setVisibility(View.GONE);
                        font_flag = false;
                    }

                });

            }
        });
        linear_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_zoom.setVisibility(View.GONE);
                layout_font.setVisibility(View.GONE);
                layout_gradient.setVisibility(View.GONE);
                size_flag = false;
                font_flag = false;
                gradient_flag = false;
                // Opens on currentTextColor, so the wheel starts at the last accepted color.
                ColorPickerDialogBuilder
                        .with(Air_Text_edit.this)
                        .setTitle(R.string.color_dialog_title)
                        .initialColor(currentTextColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                // Handle on color change
                                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                                toast("onColorSelected: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // OK applies the chosen color to Text and records it in
                                // currentTextColor (through changeTextColor), in the shared
                                // Air_Utils.colorcode and in colorCode for drawText.
                                changeTextColor(selectedColor);
                                Air_Utils.colorcode = selectedColor;
                                colorCode = selectedColor;

                                // Lists each non-null entry as an uppercase hex line under a
                                // header, e.g. 0xffff0000 becomes #FFFF0000; the builder is made
                                // lazily, so a list holding only nulls shows no toast.
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    for (Integer color : allColors) {
                                        if (color == null)
                                            continue;
                                        if (sb == null)
                                            sb = new StringBuilder("Color List:");
                                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                    }
                                    if (sb != null)
                                        Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .showColorEdit(true)
                        .setColorEditTextColor(ContextCompat.getColor(Air_Text_edit.this, android.R.color.holo_blue_bright))
                        .build()
                        .show();
                // show() does not block, so these lines run before the user picks anything. They
                // apply and record the color that was current before this dialog; OK records the
                // newly chosen one.
                changeTextColor(currentTextColor);
                Air_Utils.colorcode = currentTextColor;
                colorCode = currentTextColor;
                // Tells drawText to use colorCode; drawText clears the flag after one render.
                colorflag = true;
            }
        });
        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_zoom.setVisibility(View.GONE);
                size_flag = false;

            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Setting a transparent color gives the frame a color drawable, so
                    // getBitmapFromView draws that instead of falling back to white and the area
                    // around the text stays see-through.
                    Fltext.setBackgroundColor(getResources().getColor(
                            android.R.color.transparent));

                Bitmap bmp = getBitmapFromView(Fltext);

                // The bitmap and text travel through static Air_Utils fields; the returned Intent
                // carries no extras.
                Air_Utils.text_bitmap = bmp;
                Air_Utils.name = Text.getText().toString();
                Intent i = new Intent();
                setResult(Activity.RESULT_OK, i);
                finish();
            }

        });
        sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Mirrors the latest progress so the release handler can check it.
            int p = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing below 30, say at 12, snaps the slider back to 30, and setProgress
                // fires onProgressChanged, which resets the text size to 30 too; during the drag
                // smaller sizes still show.
                if (p < 30) {
                    p = 30;
                    sk.setProgress(p);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                p = progress;
                // setTextSize(float) takes scaled pixels, so progress 30 means 30sp.
                Text.setTextSize(p);
            }
        });

    }

    /**
     * Builds and shows a freshly inflated dialog on each call, and repoints edit_text at that
     * dialog's field.
     */
    public void showTextDialog() {

        dialog = new Dialog(Air_Text_edit.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.air_image_warning_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        edit_text = dialog.findViewById(R.id.edit_text);
        ImageView yes = dialog.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredText = edit_text.getText().toString();
                // Empty input keeps the dialog open with an error on the field; only non-empty
                // text replaces the label.
                if (TextUtils.isEmpty(enteredText)) {
                    edit_text.setError("Please Enter Text");
                } else {
                    dialog.dismiss();
                    Text.setText(edit_text.getText().toString());
                }
            }
        });
        // Reassigned on every call; each assignment installs the same behavior.
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Renders text at a fixed 300px size, wrapped and centered within textWidth, over a background
     * filled with color. The bitmap height is whatever the StaticLayout needs, so text wrapping
     * onto more lines gives a taller bitmap. Text uses colorCode only while colorflag is set,
     * otherwise Paint's default black, and the flag is cleared afterwards so a later call without
     * a new pick falls back to black.
     */
    public Bitmap drawText(String text, int textWidth, int color) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        if(colorflag){textPaint.setColor(colorCode);}

        textPaint.setTextSize(300);

        StaticLayout mTextLayout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f,
                0.0f, false);
        Bitmap b = Bitmap.createBitmap(textWidth, mTextLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        c.drawPaint(paint);
        c.save();
        c.translate(0, 0);
        mTextLayout.draw(c);
        c.restore();
        colorflag=false;
        return b;
    }


    /**
     * Copies the view's drawing at its laid-out size: the background first (white if the view has
     * none), then the view itself with its children. The view must already be laid out with
     * non-zero width and height, since createBitmap rejects zero sizes.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Keeping currentTextColor in step means the next color dialog opens on this color.
     */
    private void changeTextColor(int selectedColor) {
        currentTextColor = selectedColor;
        Text.setTextColor(selectedColor);
    }

    private void toast(String text) {
        Toast.makeText(Air_Text_edit.this, text, Toast.LENGTH_SHORT).show();
    }
    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED and
     * Air_Utils.text_bitmap keeps whatever it held before.
     */
    public void onBackPressed() {

            finish();

    }
}
