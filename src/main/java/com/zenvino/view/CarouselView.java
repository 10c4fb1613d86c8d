/*
 * Turns a ViewPager into an image carousel. setImagesUrl installs a new adapter whose pages are
 * ImageViews created on demand, loaded through the shared ImageLoader and removed again when the
 * pager drops them. Taps go to itemClick, which is read when the tap happens, so the listener may
 * be set before or after the urls.
 */
package com.zenvino.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvino.utils.ImageLoader;

/**
 * Swipeable row of banner images loaded from their urls; a tap reports the image's position.
 */
public class CarouselView extends ViewPager {

    public interface OnCarouselViewItemClick {
        void onViewclick(int position);
    }

    private OnCarouselViewItemClick itemClick;

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the adapter, so all pages are rebuilt from the new array.
     */
    public void setImagesUrl(final String[] urls) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // urls must not be null; an empty array shows no pages.
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so an identity check is the whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().showImage(urls[position], image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClick != null) {
                            itemClick.onViewclick(position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added, so the container holds only
                // the pages the pager keeps.
                container.removeView((View) object);
            }
        });
    }

    public void setOnViewItemclickListener(OnCarouselViewItemClick itemClick) {
        this.itemClick = itemClick;
    }
}
