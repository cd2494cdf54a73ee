/*
 * Shows a full-screen, swipeable gallery of images whose URLs or paths come in the launching
 * intent, with a row of dots marking the current image. onCreate reads the list, the start index
 * and the type, builds the dots, then hands the list to the inner PagerAdapter. When there are
 * several images, the adapter pads the list with a copy of the last image in front and a copy of
 * the first at the end. The page listener uses those copies to wrap around and keeps the dots in
 * step. Tapping an image or the surrounding layout closes the screen.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;

public class ImageActivity extends Activity {
    private static final String TAG = "ImageActivity";
    private int pagerPosition;
    private String type;
    private ViewPager mPager;

    ProgressBar spinner;
    /**
     * 底部小点图片
     */
    private ImageView[] dotImageViews;

    /**
     * 装底部小点的布局
     */
    ViewGroup ll_ProductDetail_DotGroup;
    /**
     * 用于放置查看器的布局
     */
    LinearLayout imageLayout;
    private SparseArray<Bitmap> bitmapArr = new SparseArray<>();

    private ArrayList<String> imgUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_product_image);
        // The extra may be absent; every later use is behind the null check below or the
        // null-or-empty return.
        imgUrls = getIntent().getStringArrayListExtra("imgUrls");
        if (imgUrls != null) {
            for (int i = 0; i < imgUrls.size(); i++) {
                BitLogUtil.e(TAG, "imgUrls==" + imgUrls.get(i));
            }
        }
        // This is an index into the caller's list, not into the padded pager list, and it defaults
        // to 0.
        pagerPosition = getIntent().getIntExtra("pagerPosition", 0);
        // Only the value "1" matters: it makes non-http paths load with the same loader as URLs.
        type = getIntent().getStringExtra("type");
        ll_ProductDetail_DotGroup = (ViewGroup) this
                .findViewById(R.id.ll_ProductDetail_DotGroup);
        imageLayout = (LinearLayout) this.findViewById(R.id.imageLayout);

        // With no images it returns before the pager, its page listener and the tap-to-close
        // listener on imageLayout are set up, so the screen stays empty.
        if(imgUrls== null || imgUrls.size() == 0){
            return;
        }

        // There is one dot per real image, so dot i matches caller index i and, when the list is
        // padded, pager page i + 1.
        dotImageViews = new ImageView[imgUrls.size()];
        LinearLayout.LayoutParams margin = null;
        for (int i = 0; i < imgUrls.size(); i++) {
            margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            margin.setMargins(10, 0, 0, 0);
            dotImageViews[i] = new ImageView(this);
            dotImageViews[i].setLayoutParams(new LinearLayout.LayoutParams(15, 15));
            // pagerPosition 对应的小圆点是选中状态，其他不是
            if (i == pagerPosition) {
                dotImageViews[i].setBackgroundResource(R.mipmap.advert_indicator_focused_white);
            } else {
                dotImageViews[i].setBackgroundResource(R.mipmap.advert_indicator_unfocused);
            }
            ll_ProductDetail_DotGroup.addView(dotImageViews[i], margin);
            ll_ProductDetail_DotGroup.requestLayout();
        }

//加载图片并展示，支持放大 缩小 拖动功能
        mPager = (ViewPager) this
                .findViewById(R.id.pager);
        // Converts 15 dp to pixels; for example, a density of 2.0 gives 30 px between pages.
        int pageMargin = (int) (getResources().getDisplayMetrics().density * 15);
        mPager.setPageMargin(pageMargin);
        mPager.setAdapter(new ImagePagerAdapter(imgUrls));
        // Adds one because page 0 holds the copy of the last image; with three images and
        // pagerPosition 0 this opens page 1, the first real image.
        mPager.setCurrentItem(pagerPosition + 1);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // 多张图片时首尾各有一张循环用的副本，滑到副本上时跳回对应的真实页
                if (imgUrls.size() > 1) {
                    // Page 0 is the copy of the last image: with three images the pager jumps to
                    // page 3 without animation, so swiping left from the first image lands on the
                    // last.
                    if (1 > arg0) {
                        mPager.setCurrentItem(imgUrls.size(), false);
                        return;
                    }
                    // Page size + 1 (page 4 for three images) is the copy of the first image, so
                    // the pager jumps back to page 1.
                    if (arg0 > imgUrls.size()) {
                        mPager.setCurrentItem(1, false);
                        return;
                    }
                    // Real pages run from 1 to size, so dot arg0 - 1 is lit and every other dot is
                    // cleared; for example, page 2 lights dot 1.
                    for (int i = 0; i < dotImageViews.length; i++) {
                        dotImageViews[arg0 - 1]
                                .setBackgroundResource(R.mipmap.advert_indicator_focused_white);
                        if ((arg0 - 1) != i) {
                            dotImageViews[i]
                                    .setBackgroundResource(R.mipmap.advert_indicator_unfocused);
                        }
                    }
                } else {
                    // With one image there is no padding, so the page index is also the dot index.
                    for (int i = 0; i < dotImageViews.length; i++) {
                        dotImageViews[arg0]
                                .setBackgroundResource(R.mipmap.advert_indicator_focused_white);
                        if (arg0 != i) {
                            dotImageViews[i]
                                    .setBackgroundResource(R.mipmap.advert_indicator_unfocused);
                        }
                    }
                }


            }
        });
        imageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Serves one PhotoView per list entry, creating views on demand and removing them when the
     * pager drops a page.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> imgUrls;
        private LayoutInflater inflater;

        ImagePagerAdapter(ArrayList<String> imgUrls) {
            // Three images a, b, c become c, a, b, c, a, so getCount returns 5; a single image is
            // used without padding.
            if (imgUrls.size() > 1) {
                this.imgUrls = new ArrayList<>();
                this.imgUrls.add(imgUrls.get(imgUrls.size() - 1));
                this.imgUrls.addAll(imgUrls);
                this.imgUrls.add(imgUrls.get(0));
            } else {
                this.imgUrls = imgUrls;
            }

            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a view matches its key
            // only when they are the same object.
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            if (imgUrls == null){
                return 0;
            }
            return imgUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            PhotoView imageView = new PhotoView(ImageActivity.this);
            String imgurl = imgUrls.get(position);
            // Strings starting with "http", and any string when type is "1", go through
            // loadFitCenterImage; all other strings go through loadLocationFitCenterImage.
            if (imgurl != null && imgurl.startsWith("http")) {
                GlideUtil.loadFitCenterImage(ImageActivity.this, imgurl, imageView,3);
            } else {
                if ("1".equals(type)) {
                    GlideUtil.loadFitCenterImage(ImageActivity.this, imgurl, imageView,3);
                } else {
                    GlideUtil.loadLocationFitCenterImage(ImageActivity.this, imgurl, imageView);
                }
            }
            view.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an image closes the gallery, the same as tapping the surrounding
                    // layout.
                    finish();
                }
            });
            return imageView;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, and restoreState ignores what it gets, so the adapter keeps no
            // state across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }


}
