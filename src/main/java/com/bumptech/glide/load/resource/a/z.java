package com.bumptech.glide.load.resource.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.b_2;
import com.bumptech.glide.load.a.a.e;
import com.bumptech.glide.load.a.r;
import com.bumptech.glide.load.a.v;
import com.bumptech.glide.util.j;

/**
 * Wraps a bitmap resource as a BitmapDrawable resource. The size and the f() call go straight to
 * the wrapped resource.
 */
public final class z implements r, v {
   private final Resources a;
   private final v<Bitmap> b;

   @Override
   public Object d() {
      return b();
   }

   @Deprecated
   public static z a(Context _context, Bitmap bitmapParam) {
      // The cast holds because the two-argument overload returns only a z or null.
      return (z)a(_context.getResources(), g.a(bitmapParam, b_2.b(_context).b()));
   }

   @Deprecated
   public static z a(Resources resourcesParam, e _bitmapPool, Bitmap bitmapParam) {
      return (z)a(resourcesParam, g.a(bitmapParam, _bitmapPool));
   }

   public static v<BitmapDrawable> a(Resources resourcesParam, v<Bitmap> bitmapResourceParam) {
      // A null bitmap resource gives null rather than a wrapper around nothing.
      return bitmapResourceParam == null ? null : new z(resourcesParam, bitmapResourceParam);
   }

   private z(Resources resourcesParam, v<Bitmap> bitmapResourceParam) {
      this.a = (Resources)j.a(resourcesParam);
      this.b = (v)j.a(bitmapResourceParam);
   }

   @Override
   public Class<BitmapDrawable> c() {
      return BitmapDrawable.class;
   }

   public BitmapDrawable b() {
      // Each call builds a new BitmapDrawable over the same bitmap, using the Resources given at
      // creation.
      return new BitmapDrawable(this.a, (Bitmap)this.b.d());
   }

   @Override
   public int e() {
      return this.b.e();
   }

   @Override
   public void f() {
      this.b.f();
   }

   @Override
   public void a() {
      v resource = this.b;
      // Forwarded only when the wrapped resource also implements r; otherwise nothing happens.
      if (resource instanceof r) {
         ((r)resource).a();
      }

   }
}
