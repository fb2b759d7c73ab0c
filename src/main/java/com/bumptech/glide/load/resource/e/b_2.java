package com.bumptech.glide.load.resource.e;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.a.v;
import com.bumptech.glide.load.resource.a.z;
import com.bumptech.glide.util.j;

public class b_2 implements e<Bitmap, BitmapDrawable> {
   private final Resources a;

   public b_2(Context context) {
      this(context.getResources());
   }

   /**
    * The pool argument is not used; this constructor only keeps the older signature working.
    */
   @Deprecated
   public b_2(Resources resources, com.bumptech.glide.load.a.a.e bitmapPool) {
      this(resources);
   }

   public b_2(Resources resources) {
      this.a = (Resources)j.a(resources);
   }

   @Override
   public v<BitmapDrawable> a(v<Bitmap> bitmapResource, com.bumptech.glide.load.j options) {
      // A null bitmap resource yields null, not an empty drawable resource.
      return z.a(this.a, bitmapResource);
   }
}
