/*
 * Builds Pools.Pool instances whose acquire falls back to a Factory when the backing androidx pool
 * is empty, and whose release runs a Resetter before offering the item back. Items that implement
 * Poolable also have their StateVerifier recycled flag cleared on acquire and set on release. List
 * pools clear each list on release. simple and threadSafe differ only in the backing pool.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
   /**
    * Default capacity for the list pools created by threadSafeList().
    */
   private static final int DEFAULT_POOL_SIZE = 20;
   private static final String TAG = "FactoryPools";
   /**
    * Does nothing, so one instance serves every type through the unchecked cast in emptyResetter.
    */
   private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
      @Override
      public void reset(Object object) {
         
      }
   };

   private FactoryPools() {
   }

   /**
    * Backed by SimplePool, which is not synchronized, so use it from one thread only. threadSafe()
    * below is the synchronized variant.
    */
   public static <T extends Poolable> Pools.Pool<T> simple(int size, Factory<T> factory) {
      return build(new Pools.SimplePool(size), factory);
   }

   /**
    * Only the backing pool is synchronized; the factory and resetter run outside its lock.
    */
   public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory) {
      return build(new Pools.SynchronizedPool(size), factory);
   }

   public static <T> Pools.Pool<List<T>> threadSafeList() {
      return threadSafeList(DEFAULT_POOL_SIZE);
   }

   /**
    * Lists come back empty from acquire because release clears them first. size caps how many are
    * kept, not how many can be created.
    */
   public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
      return build(new Pools.SynchronizedPool(size), new Factory<List<T>>() {
         @Override
         public List<T> create() {
            return new ArrayList();
         }
      }, new Resetter<List<T>>() {
         @Override
         public void reset(List<T> list) {
            list.clear();
         }
      });
   }

   /**
    * Poolable items get no reset beyond the verifier flag that FactoryPool sets.
    */
   private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
      return build(pool, factory, emptyResetter());
   }

   private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      return new FactoryPool(pool, factory, resetter);
   }

   private static <T> Resetter<T> emptyResetter() {
      return (Resetter<T>) EMPTY_RESETTER;
   }

   private static final class FactoryPool<T> implements Pools.Pool<T> {
      private final Factory<T> factory;
      private final Pools.Pool<T> pool;
      private final Resetter<T> resetter;

      FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
         this.pool = pool;
         this.factory = factory;
         this.resetter = resetter;
      }

      @Override
      public T acquire() {
         T result = this.pool.acquire();
         // An empty backing pool is not an error: a new item is made here, so the pool size limits
         // only how many items are kept.
         if (result == null) {
            result = this.factory.create();
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
               Log.v(TAG, "Created new " + result.getClass());
            }
         }

         // Poolable items get setRecycled(false) on acquire and setRecycled(true) on release, so
         // the flag changes on every hand-off.
         if (result instanceof Poolable) {
            ((Poolable)result).getVerifier().setRecycled(false);
         }

         return result;
      }

      @Override
      public boolean release(T instance) {
         if (instance instanceof Poolable) {
            ((Poolable)instance).getVerifier().setRecycled(true);
         }

         // The reset runs before the item is offered back, so even an item the full pool refuses
         // (release returns false) has been reset and marked recycled.
         this.resetter.reset(instance);
         return this.pool.release(instance);
      }
   }

   public interface Factory<T> {
      T create();
   }

   public interface Poolable {
      StateVerifier getVerifier();
   }

   public interface Resetter<T> {
      void reset(T object);
   }
}
