package com.bumptech.glide.load.resource.transcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.z;
import com.bumptech.glide.util.Preconditions;

public class b_2 implements ResourceTranscoder<Bitmap, BitmapDrawable> {
   private final Resources a;

   public b_2(Context context) {
      this(context.getResources());
   }

   /**
    * The pool argument is not used; this constructor only keeps the older signature working.
    */
   @Deprecated
   public b_2(Resources resources, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
      this(resources);
   }

   public b_2(Resources resources) {
      this.a = (Resources)Preconditions.checkNotNull(resources);
   }

   @Override
   public Resource<BitmapDrawable> transcode(Resource<Bitmap> bitmapResource, com.bumptech.glide.load.Options options) {
      // A null bitmap resource yields null, not an empty drawable resource.
      return z.a(this.a, bitmapResource);
   }
}
