/*
 * Adapts a Resource<Bitmap> into a Resource<BitmapDrawable>. Each get() builds a new
 * BitmapDrawable around whatever bitmap the wrapped resource returns, while size, recycling and
 * initialization are forwarded to that resource. The constructor is private, so callers go through
 * the static obtain methods; the deprecated ones first wrap a raw bitmap with
 * BitmapResource.obtain and a bitmap pool.
 */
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
public final class LazyBitmapDrawableResource implements Initializable, Resource<BitmapDrawable> {
   /**
    * Supplies the display metrics that every drawable built in get() is created with.
    */
   private final Resources resources;
   /**
    * Holds the pixel data's lifetime; this wrapper keeps no bitmap of its own, so recycling it
    * recycles this resource.
    */
   private final Resource<Bitmap> bitmapResource;

   @Deprecated
   public static LazyBitmapDrawableResource obtain(Context context, Bitmap bitmap) {
      // The cast holds because the two-argument overload returns only a LazyBitmapDrawableResource
      // or null.
      return (LazyBitmapDrawableResource)obtain(context.getResources(), BitmapResource.obtain(bitmap, Glide.get(context).getBitmapPool()));
   }

   /**
    * Same as the Context overload, but the caller passes the pool instead of it being taken from
    * Glide.get(context).
    */
   @Deprecated
   public static LazyBitmapDrawableResource obtain(Resources resources, BitmapPool bitmapPool, Bitmap bitmap) {
      return (LazyBitmapDrawableResource)obtain(resources, BitmapResource.obtain(bitmap, bitmapPool));
   }

   /**
    * A null bitmap resource gives null rather than a wrapper, so a missing result passes straight
    * through; any non-null input gives a new wrapper.
    */
   public static Resource<BitmapDrawable> obtain(Resources resources, Resource<Bitmap> bitmapResource) {
      return bitmapResource == null ? null : new LazyBitmapDrawableResource(resources, bitmapResource);
   }

   private LazyBitmapDrawableResource(Resources resources, Resource<Bitmap> bitmapResource) {
      // Both arguments are checked for null here, although obtain has already turned a null bitmap
      // resource into a null result.
      this.resources = Preconditions.checkNotNull(resources);
      this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
   }

   @Override
   public Class<BitmapDrawable> getResourceClass() {
      return BitmapDrawable.class;
   }

   @Override
   public BitmapDrawable get() {
      // Every call makes a separate drawable, so callers don't share drawable state such as bounds
      // or alpha even though they draw from the same wrapped resource.
      return new BitmapDrawable(this.resources, this.bitmapResource.get());
   }

   @Override
   public int getSize() {
      return this.bitmapResource.getSize();
   }

   @Override
   public void recycle() {
      this.bitmapResource.recycle();
   }

   @Override
   public void initialize() {
      // Forwarded only when the wrapped resource also implements Initializable; otherwise nothing happens.
      if (this.bitmapResource instanceof Initializable) {
         ((Initializable)this.bitmapResource).initialize();
      }

   }
}
