/*
 * Base for resources that hold one Drawable. get() hands out a fresh copy made from the drawable's
 * constant state when it has one, and initialize() calls prepareToDraw on the bitmap that a
 * BitmapDrawable or GifDrawable draws.
 */
package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class DrawableResource<T extends Drawable> implements Initializable, Resource<T> {
   protected final T drawable;

   public DrawableResource(T drawable) {
      this.drawable = Preconditions.checkNotNull(drawable);
   }

   @Override
   public final T get() {
      Drawable.ConstantState constantState = this.drawable.getConstantState();
      // A drawable without constant state can't be copied, so the held instance itself is returned
      // and all callers share it.
      if (constantState == null) {
         return this.drawable;
      }
      return (T) constantState.newDrawable();
   }

   @Override
   public void initialize() {
      // Any other drawable type gets no preparation.
      if (this.drawable instanceof BitmapDrawable) {
         ((BitmapDrawable)this.drawable).getBitmap().prepareToDraw();
      } else if (this.drawable instanceof GifDrawable) {
         ((GifDrawable)this.drawable).getFirstFrame().prepareToDraw();
      }

   }
}
