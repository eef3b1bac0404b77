/*
 * Pages a ViewPager through an array of image URLs, one center-cropped ImageView per page that
 * Glide fills, and can advance the pager on a repeating main-thread timer that wraps from the last
 * page back to the first.
 */
package com.media.hintharchannelk.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The Home slider: one image page per URL.
 */
public class CustomSwipeAdapter extends PagerAdapter {
    private final Context context;
    private final String[] imageUrls;

    public CustomSwipeAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its ImageView itself, so the pager matches a view to its page
        // by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(imageUrls[position]).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Moves the pager on by one page every given number of seconds, back to the first page after
     * the last.
     */
    public void setTimer(final ViewPager viewPager, final int seconds) {
        // Posting to the main looper makes the runnable touch the pager on the UI thread,
        // whichever thread calls setTimer.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int next = viewPager.getCurrentItem() + 1;
                // With 3 pages starting at 0, successive runs select 1, then 2, then 0 again,
                // because 3 is not below getCount().
                viewPager.setCurrentItem(next < getCount() ? next : 0);
                // The runnable reposts itself after each step, so the pager keeps moving; the
                // 1000L makes the product a long, so 3 seconds becomes 3000 ms.
                handler.postDelayed(this, seconds * 1000L);
            }
        }, seconds * 1000L);
    }
}
