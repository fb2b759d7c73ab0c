/*
 * Robolectric tests pin how Glide's resource wrappers and object pools behave. A bitmap transcoded
 * to a drawable resource hands out a fresh drawable on each get, all over the same bitmap, and
 * gives that bitmap back to the pool on recycle. Drawable resources copy drawables that carry
 * constant state. Factory pools mark released objects as recycled and empty reused lists. No pool
 * is shared between tests.
 */
package com.bumptech.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.transcode.BitmapDrawableTranscoder;
import com.bumptech.glide.util.pool.StateVerifier;
import com.bumptech.glide.util.pool.FactoryPools;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class GlideCopiesTest {

    /**
     * Minimal poolable object whose verifier lets the pool test check the recycled flag that
     * acquire and release switch.
     */
    static class Item implements FactoryPools.Poolable {
        final StateVerifier verifier = StateVerifier.newInstance();

        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void bitmapIsWrappedAndTranscodedAsDrawable() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // A 1 MiB pool is ample for the 8 by 4 bitmap, so recycle can keep it rather than drop it.
        LruBitmapPool pool = new LruBitmapPool(1 << 20);
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        Resource<BitmapDrawable> wrapped = new BitmapDrawableTranscoder(resources)
                .transcode(BitmapResource.obtain(bitmap, pool), new Options());
        BitmapDrawable first = wrapped.get();
        assertSame(bitmap, first.getBitmap());
        // Each get wraps the same bitmap in a new BitmapDrawable, so callers never share one
        // drawable's bounds or state.
        assertNotSame(first, wrapped.get());
        assertEquals(BitmapDrawable.class, wrapped.getResourceClass());
        // Size is the bitmap's byte count: ARGB_8888 uses 4 bytes per pixel, so 8 * 4 pixels * 4 =
        // 128.
        assertEquals(8 * 4 * 4, wrapped.getSize());
        wrapped.recycle();
        // Recycling the wrapper recycles the inner bitmap resource, which puts the bitmap into the
        // pool, so a request for the same size and config gets the very same object back.
        assertSame(bitmap, pool.get(8, 4, Bitmap.Config.ARGB_8888));
        // A null bitmap resource yields a null wrapper rather than one around nothing.
        assertNull(LazyBitmapDrawableResource.obtain(resources, (Resource<Bitmap>) null));
    }

    @Test
    public void drawableResourceHandsOutCopies() {
        Drawable shared = new Drawable() {
            public void draw(android.graphics.Canvas canvas) {
            }

            public void setAlpha(int alpha) {
            }

            public void setColorFilter(android.graphics.ColorFilter filter) {
            }

            public int getOpacity() {
                return 0;
            }
        };
        ColorDrawable color = new ColorDrawable(0xffff0000);
        // The anonymous drawable has no constant state, so the test expects get to hand back the
        // instance itself.
        assertSame(shared, new DrawableResource<Drawable>(shared) {
            public Class getResourceClass() {
                return Drawable.class;
            }

            public int getSize() {
                return 1;
            }

            public void recycle() {
            }
        }.get());
        // ColorDrawable carries constant state, so get is expected to build a new drawable from it
        // instead of sharing the original.
        Drawable copy = new DrawableResource<ColorDrawable>(color) {
            public Class getResourceClass() {
                return ColorDrawable.class;
            }

            public int getSize() {
                return 1;
            }

            public void recycle() {
            }
        }.get();
        assertNotSame(color, copy);
        assertEquals(0xffff0000, ((ColorDrawable) copy).getColor());
    }

    @Test
    public void poolsReuseAndReset() {
        // Pool of capacity one whose factory makes a fresh Item when the pool is empty.
        Pools.Pool<Item> items = FactoryPools.simple(1, Item::new);
        Item item = items.acquire();
        // A freshly acquired item must not count as recycled, or this call would throw.
        item.verifier.throwIfRecycled();
        // Release succeeds because the pool has a free slot, and it marks the item recycled.
        assertTrue(items.release(item));
        try {
            item.verifier.throwIfRecycled();
            fail("released item counts as recycled");
        } catch (IllegalStateException expected) {
        }
        // The single slot is already taken, so a second release is refused.
        assertFalse(items.release(new Item()));
        // Acquire returns the pooled item and clears its recycled mark, so the next check passes.
        assertSame(item, items.acquire());
        item.verifier.throwIfRecycled();

        Pools.Pool<List<String>> lists = FactoryPools.threadSafeList();
        List<String> list = lists.acquire();
        list.add("x");
        lists.release(list);
        assertSame(list, lists.acquire());
        // The list pool empties a list on release, so the "x" added earlier is gone when it is
        // handed out again.
        assertTrue(list.isEmpty());
    }
}
