package com.bridalin.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * Pager of full-screen images. Every slide is kept loaded once the number of slides is known, so
 * paging back and forth does not reload the pictures.
 */
public class ImageSlider extends ViewPager {

    private static final String TAG = "ImageSlider";

    public ImageSlider(Context context) {
        super(context);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberOfSlide(int numberOfSlide) {
        setOffscreenPageLimit(Math.max(1, numberOfSlide - 1));
    }

    /**
     * ViewPager throws "pointerIndex out of range" when a two-finger zoom on a slide lifts one
     * finger; such an event is dropped instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Touch event dropped: " + e.getMessage());
            return false;
        }
    }
}
