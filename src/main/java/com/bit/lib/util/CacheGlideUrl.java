/*
 * Makes Glide key its cache on the URL minus signing parameters, while the full signed URL passed
 * to the superclass is still what gets loaded.
 */
package com.bit.lib.util;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * OSS签名地址每次都不同，缓存key去掉签名参数，同一张图（同一处理参数）只缓存一份
 */
public class CacheGlideUrl extends GlideUrl {
    private final String mUrl;

    public CacheGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    @Override
    public String getCacheKey() {
        // The lookbehind keeps the ? or & before the name and the trailing & is consumed:
        // a?x=1&Signature=s&y=2 becomes a?x=1&y=2, and a?x=1&Signature=s becomes a?x=1&.
        return mUrl.replaceAll("(?<=[?&])(OSSAccessKeyId|Expires|Signature|security-token)=[^&]*&?", "");
    }
}
