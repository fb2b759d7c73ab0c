/*
 * Turns a decoded Bitmap resource into a BitmapDrawable resource by wrapping it in
 * LazyBitmapDrawableResource with the Resources given at construction; the options are not
 * consulted.
 */
package com.bumptech.glide.load.resource.transcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.util.Preconditions;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
   private final Resources resources;

   public BitmapDrawableTranscoder(Context context) {
      this(context.getResources());
   }

   /**
    * The pool argument is accepted and dropped; only the resources are kept.
    */
   @Deprecated
   public BitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
      this(resources);
   }

   public BitmapDrawableTranscoder(Resources resources) {
      this.resources = Preconditions.checkNotNull(resources);
   }

   @Override
   public Resource<BitmapDrawable> transcode(Resource<Bitmap> bitmapResource, Options options) {
      // A null input gives null. The result forwards size and recycling to the input, so recycling
      // the result recycles the input's bitmap.
      return LazyBitmapDrawableResource.obtain(this.resources, bitmapResource);
   }
}
