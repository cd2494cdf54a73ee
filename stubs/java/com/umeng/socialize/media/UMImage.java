// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UMImage {
    public final Bitmap bitmap;
    public String title, description;
    public UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) { this.bitmap = bitmap; }

    public UMImage(Context context, int resId) { this(context, BitmapFactory.decodeResource(context.getResources(), resId)); }

    public void setTitle(String title) { this.title = title; }

    public void setDescription(String description) { this.description = description; }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
}
