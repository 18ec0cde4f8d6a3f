package com.renrilin.mosaiceffect;

import android.net.Uri;

import java.util.ArrayList;

/**
 * Static image URIs shared between screens. Entries in the list persist until they are removed.
 */
public class Air_Utils1 {
    public static Uri selectedImageUri;
    public static ArrayList<Uri> imgList = new ArrayList<Uri>();
}
