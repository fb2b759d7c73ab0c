package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * Wraps a bitmap resource as a BitmapDrawable resource. The size and the recycle() call go
 * straight to the wrapped resource.
 */
public final class z implements Initializable, Resource {
   private final Resources a;
   private final Resource<Bitmap> b;

   @Override
   public Object get() {
      return b();
   }

   @Deprecated
   public static z a(Context _context, Bitmap bitmapParam) {
      // The cast holds because the two-argument overload returns only a z or null.
      return (z)a(_context.getResources(), BitmapResource.obtain(bitmapParam, Glide.get(_context).getBitmapPool()));
   }

   @Deprecated
   public static z a(Resources resourcesParam, BitmapPool _bitmapPool, Bitmap bitmapParam) {
      return (z)a(resourcesParam, BitmapResource.obtain(bitmapParam, _bitmapPool));
   }

   public static Resource<BitmapDrawable> a(Resources resourcesParam, Resource<Bitmap> bitmapResourceParam) {
      // A null bitmap resource gives null rather than a wrapper around nothing.
      return bitmapResourceParam == null ? null : new z(resourcesParam, bitmapResourceParam);
   }

   private z(Resources resourcesParam, Resource<Bitmap> bitmapResourceParam) {
      this.a = (Resources)Preconditions.checkNotNull(resourcesParam);
      this.b = (Resource)Preconditions.checkNotNull(bitmapResourceParam);
   }

   @Override
   public Class<BitmapDrawable> getResourceClass() {
      return BitmapDrawable.class;
   }

   public BitmapDrawable b() {
      // Each call builds a new BitmapDrawable over the same bitmap, using the Resources given at
      // creation.
      return new BitmapDrawable(this.a, (Bitmap)this.b.get());
   }

   @Override
   public int getSize() {
      return this.b.getSize();
   }

   @Override
   public void recycle() {
      this.b.recycle();
   }

   @Override
   public void initialize() {
      Resource resource = this.b;
      // Forwarded only when the wrapped resource also implements Initializable; otherwise nothing happens.
      if (resource instanceof Initializable) {
         ((Initializable)resource).initialize();
      }

   }
}
