/*
 * Sets up Glide for the app. Both branches give a 20 MB LRU memory cache and a 20 MB disk cache in
 * a folder named HYManagerImages. External storage is preferred when it is mounted, and the
 * internal cache otherwise. Scanning the manifest for Glide modules is turned off.
 */
package com.bit.lib.util;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class CustomGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 20 * 1024 * 1024 = 20,971,520 bytes, used as the limit for both caches.
        int cacheSize = 20 * 1024 * 1024;
        if (isSDCardEnable()) {
            //设置自定义SD卡储存路径
            builder.setMemoryCache(new LruResourceCache(cacheSize));
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context,
                    "HYManagerImages", cacheSize));  //大小20MB
        } else {
            //设置内部储存地址
            builder.setMemoryCache(new LruResourceCache(cacheSize));
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context,
                    "HYManagerImages", cacheSize));
        }

    }


    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts, so read-only or absent external storage selects the internal
        // branch.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }


    // 不使用解析配置,提高 APP 初始化启动性能。
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
