package com.bumptech.glide.load.resource.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

public abstract class b_2<T extends Drawable> implements Initializable, Resource {
   protected final T a;

   @Override
   public Object get() {
      return this.b();
   }

   public b_2(T drawable) {
      this.a = (T) Preconditions.checkNotNull(drawable);
   }

   /**
    * Each caller gets its own drawable built from the constant state. A drawable without a
    * constant state is returned as is, so that instance is shared.
    */
   public final T b() {
      Drawable.ConstantState constantState = this.a.getConstantState();
      Object result;
      if (constantState == null) {
         result = this.a;
      } else {
         result = constantState.newDrawable();
      }

      return (T) result;
   }

   @Override
   public void initialize() {
      T drawable = this.a;
      // Only bitmap and GIF drawables are prepared for drawing; other types are left as they are.
      if (drawable instanceof BitmapDrawable) {
         ((BitmapDrawable)drawable).getBitmap().prepareToDraw();
      } else if (drawable instanceof GifDrawable) {
         ((GifDrawable)drawable).getFirstFrame().prepareToDraw();
      }

   }
}
