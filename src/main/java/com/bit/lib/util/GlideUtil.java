package com.bit.lib.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bit.lib.base.OssManager;
import com.bit.lib.util.thread.ThreadPoolFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.lib.R;

public class GlideUtil {

    /**
     * Avatar placeholder, server path, center crop, small size.
     */
    public static void loadHeardImage(Context mContext,String localPath,ImageView mImageView) {
        loadImage(mContext,2,localPath,mImageView,2,1,1,null);
    }
    public static void loadImageSmall(Context mContext,String localPath,ImageView mImageView) {
        loadImage(mContext,1,localPath,mImageView,2,1,1,null);
    }

    public static void loadImageMiddle(Context mContext,String localPath,ImageView mImageView) {
        loadImage(mContext,1,localPath,mImageView,2,1,2,null);
    }

    /**
     * Size 3 reaches the final else branch, which chooses the big address.
     */
    public static void loadBigImage(Context mContext,String localPath,ImageView mImageView) {
        loadImage(mContext,1,localPath,mImageView,2,1,3,null);
    }

    /**
     * Size 0 does not matter here, since local files never reach the size choice.
     */
    public static void loadLocationImage(Context mContext,String localPath,ImageView mImageView) {
        loadImage(mContext,1,localPath,mImageView,1,1,0,null);
    }

    /**
     * Size values other than 1 or 2 select the big address; for example, 5 loads the big image.
     */
    public static void loadFitCenterImage(Context mContext,String localPath,ImageView mImageView,int size) {
        loadImage(mContext,1,localPath,mImageView,2,2,size,null);
    }

    public static void loadLocationFitCenterImage(Context mContext,String localPath,ImageView mImageView) {
        loadImage(mContext,1,localPath,mImageView,1,2,1,null);
    }

    /**
     * 加载图片
     * param mContext
     * param imageType    1 普通图片占位图，其他 头像占位图
     * param localPath   图片地址，本地地址或网络地址
     * param mImageView    ImageView
     * param typeFrom    类型 1本地文件，其他 后台返回的地址
     * param scaleType    1 基于原图的中心裁剪， 2，基于原图的正常缩放
     * param size    1,小图，2，中图，3，大图
     */
    private static void loadImage(final Context mContext,final int imageType,String localPath,final ImageView mImageView,final int typeFrom, final int scaleType, final int size,RequestOptions options) {
        // A null or empty path is replaced with a fixed non-empty string, so later startsWith and
        // OssManager calls get a non-null value.
        if(localPath==null||localPath.length()==0) {
            localPath = "123";
        }
        final String finalLocalPath = localPath;
        // Glide.with throws for a destroyed Activity, so the load is abandoned early.
        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()) {
            return;
        }
        // Every caller shown passes null, so these defaults always apply.
        if (options == null) {
            options = new RequestOptions();
            // Center crop uses the small-image placeholder when imageType is 1 and the avatar
            // otherwise; fit center always uses the small-image placeholder.
            if (scaleType == 1) {
                options.centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(imageType==1 ? R.drawable.image_default_small : R.drawable.avatar_default)
                        .error(R.drawable.image_default_small)
                        .skipMemoryCache(true)
                        .fallback(R.drawable.image_default_small);
            } else {
                options = RequestOptions.fitCenterTransform()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image_default_small)
                        .error(R.drawable.image_default_small)
                        .skipMemoryCache(true)
                        .fallback(R.drawable.image_default_small);
            }
        }
        final RequestOptions finalOptions = options;
        // URL selection runs on a pool thread, but into must run on the main thread, so each
        // branch posts back through runOnUiThread.
        ThreadPoolFactory.getNormalPool().executeTask(new Runnable() {
            @Override
            public void run() {
                if (typeFrom == 1) {//加载本地文件
                    if (!(mContext instanceof Activity))
                        return;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {//加裁本地的图片
                            // This is checked again because the activity may be destroyed between
                            // posting and running.
                            if (((Activity) mContext).isDestroyed())
                                return;
                            Glide.with(mContext).load("file://" +finalLocalPath)
                                    .apply(finalOptions)
                                    .into(mImageView);
                        }
                    });
                } else {//加载后台的图片
                    // Any address starting with http, https included, is used unchanged and skips
                    // the size choice.
                    if (finalLocalPath.startsWith("http")) {//完整的网络地址直接加载
                        if (!(mContext instanceof Activity))
                            return;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {//加裁服务端的url
                                if (((Activity) mContext).isDestroyed())
                                    return;
                                Glide.with(mContext)
                                        .asDrawable()
                                        .load(new CacheGlideUrl(finalLocalPath))   // 配置全路径
                                        .apply(finalOptions)
                                        .into(mImageView);
                            }
                        });
                        return;
                    }
                    String path;
                    // Size 1 gives small and 2 gives middle; any other value, including 0 or
                    // negatives, gives big.
                    if (size == 1) {
                        path = OssManager.getInstance().getOSSUrl_SMALL(finalLocalPath);//小图的地址
                    } else if (size == 2) {
                        path = OssManager.getInstance().getOSSUrl_MIDDLE(finalLocalPath);//中图的地址
                    } else {
                        path = OssManager.getInstance().getOSSUrl_BIG(finalLocalPath);//大图的地址
                    }
                    // For non-Activity contexts the path is computed but nothing is loaded.
                    if (mContext instanceof Activity) {
                        final String finalPath = path;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (((Activity) mContext).isDestroyed())
                                    return;
                                Glide.with(mContext)
                                        .asDrawable()
                                        .load(new CacheGlideUrl(finalPath))   // 配置全路径
                                        .apply(finalOptions)
                                        .into(mImageView);
                            }
                        });
                    }
                }
            }
        });
    }


    public static void clearMemoryCache(Context mContext) {
        System.gc();
        // Glide's clearMemory must be called on the main thread.
        Glide.get(mContext).clearMemory();
    }
}
