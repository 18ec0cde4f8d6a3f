package com.renrilin.mosaiceffect;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Static fields shared between screens. They stay set until they are overwritten or the process
 * ends. Entries in the image list persist until they are removed.
 */
public class Air_Utils {
   public static int colorcode;
   /**
    * Holds the finished text bitmap that Air_Text_edit sets before it finishes.
    */
   public static Bitmap text_bitmap;
     public static Bitmap send_bitmap2;
    public static Bitmap bits;
    public static final String TEMP_FILE_NAME = "temp.jpg";
    public static Uri selectedImageUri;
    public static ArrayList<Uri> imgList = new ArrayList<Uri>();
    public static String camera;
    public static String name;
    public static String assets_frame;
     public static Shader shader;
     public static Typeface typeface;
}
