/*
 * Supplies a ViewPager with ten fixed help pictures. Each page is a new ImageView built on demand
 * and added to the pager's container. The view itself is returned as the page key, so
 * isViewFromObject matches by identity and destroyItem removes that same view.
 */
package com.app.weatherclock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The ten help pages, one picture each; HelpActivity sets the text of the page shown.
 */
public class ImageAdapter extends PagerAdapter {
    Context context;
    private final int[] images = new int[] {
            R.drawable.help_0, R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4,
            R.drawable.help_5, R.drawable.help_6, R.drawable.help_7, R.drawable.help_8, R.drawable.help_9
    };

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The pager asks only for positions 0 to getCount() - 1, so the position always indexes
        // into the ten-entry table.
        imageView.setImageResource(images[position]);
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
