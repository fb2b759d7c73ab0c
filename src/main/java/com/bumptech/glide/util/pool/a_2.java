package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
   /**
    * Default capacity for the list pools created by a().
    */
   private static final int b = 20;
   private static final String a = "FactoryPools";
   /**
    * A reset that does nothing, for pooled items that need no clearing before reuse.
    */
   private static final a_2.d<Object> c = new a_2.d<Object>() {
      @Override
      public void a(Object object) {
         
      }
   };

   private a_2() {
   }

   /**
    * Backed by SimplePool, which is not synchronized, so use it from one thread only. b() below is
    * the synchronized variant.
    */
   public static <T extends a_2.c_2> Pools.Pool<T> a(int size, a_2.a_3<T> factory) {
      return a(new Pools.SimplePool(size), factory);
   }

   public static <T extends a_2.c_2> Pools.Pool<T> b(int size, a_2.a_3<T> factory) {
      return a(new Pools.SynchronizedPool(size), factory);
   }

   public static <T> Pools.Pool<List<T>> a() {
      return a(20);
   }

   public static <T> Pools.Pool<List<T>> a(int size) {
      return a(new Pools.SynchronizedPool(size), new a_2.a_3<List<T>>() {
         @Override
         public List<T> b() {
            return new ArrayList();
         }
      }, new a_2.d<List<T>>() {
         @Override
         public void a(List<T> list) {
            // Lists are emptied on release so the next acquire starts with an empty list.
            list.clear();
         }
      });
   }

   private static <T extends a_2.c_2> Pools.Pool<T> a(Pools.Pool<T> pool, a_2.a_3<T> factory) {
      return a(pool, factory, b());
   }

   private static <T> Pools.Pool<T> a(Pools.Pool<T> pool, a_2.a_3<T> factory, a_2.d<T> resetter) {
      return new a_2.b_2(pool, factory, resetter);
   }

   private static <T> a_2.d<T> b() {
      // The unchecked cast is harmless because the no-op reset never touches its argument.
      return (a_2.d<T>) c;
   }

   private static final class b_2<T> implements Pools.Pool<T> {
      private final a_2.a_3<T> a;
      private final Pools.Pool<T> c;
      private final a_2.d<T> b;

      b_2(Pools.Pool<T> pool, a_2.a_3<T> factory, a_2.d<T> resetter) {
         this.c = pool;
         this.a = factory;
         this.b = resetter;
      }

      @Override
      public T acquire() {
         Object acquired = this.c.acquire();
         Object result = acquired;
         // An empty pool falls back to the factory, so acquire returns null only if the factory
         // does.
         if (acquired == null) {
            acquired = this.a.b();
            result = acquired;
            // Level 2 is Log.VERBOSE.
            if (Log.isLoggable("FactoryPools", 2)) {
               StringBuilder builder = new StringBuilder();
               builder.append("Created new ");
               builder.append(acquired.getClass());
               Log.v("FactoryPools", builder.toString());
               result = acquired;
            }
         }

         // Items implementing c_2 get setRecycled(false) on acquire and setRecycled(true) on release,
         // so the flag changes on every hand-off.
         if (result instanceof a_2.c_2) {
            ((a_2.c_2)result).d_().setRecycled(false);
         }

         return (T) result;
      }

      @Override
      public boolean release(T instance) {
         if (instance instanceof a_2.c_2) {
            ((a_2.c_2)instance).d_().setRecycled(true);
         }

         // The reset runs even when the pool is full. In that case release returns false and the
         // instance is dropped.
         this.b.a(instance);
         return this.c.release(instance);
      }
   }

   public interface a_3<T> {
      T b();
   }

   public interface c_2 {
      StateVerifier d_();
   }

   public interface d<T> {
      void a(T object);
   }
}
