/*
 * Configures Glide's caches as it is created: applyOptions sizes the bitmap pool and memory cache
 * for the device and sets a disk cache, and registerComponents then raises the memory category on
 * the built instance.
 */
package com.quavizo.btgame.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;

public class GlideModuleConfig implements GlideModule {
    public GlideModuleConfig() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The bitmap pool and memory cache get the sizes MemorySizeCalculator computes for the
        // device's heap and screen.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // 1073741824 is 1024 × 1024 × 1024 bytes, so the disk cache may grow to 1 GiB.
        int diskCacheSizeBytes = 1073741824;
        // The cache goes in a subdirectory with this name inside the app's internal cache
        // directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "MY_CACHE_LOCATION", diskCacheSizeBytes));
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        // HIGH scales the memory cache and bitmap pool limits set in applyOptions up by 1.5.
        registry.setMemoryCategory(MemoryCategory.HIGH);
    }
}
