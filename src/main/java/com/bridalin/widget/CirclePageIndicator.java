/*
 * Draws one dot per page of an attached ViewPager, painting the selected page's dot with a second
 * paint. setViewPager registers this view as the pager's page-change listener, reads the pager's
 * current item and requests a new layout. onMeasure and onDraw both take the dot count from the
 * pager's adapter, so with no pager or no adapter the width shrinks to the padding plus one pixel
 * and nothing is drawn. onPageSelected stores the new position and redraws; the scroll and
 * scroll-state callbacks do nothing.
 */
package com.bridalin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled in orange and
 * the others grey. It follows the pager once setViewPager is called.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Dot radius in dp, turned into pixels once in init.
     */
    private static final float RADIUS_DP = 4f;
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        super(context);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Pixels are dp times density; at density 2.0 the radius is 8 px, so each dot is 16 px
        // wide.
        mRadius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(0xFFBDBDBD);
        mPaintCurrent.setStyle(Paint.Style.FILL);
        mPaintCurrent.setColor(0xFFFF8F00);
    }

    /**
     * The pager must already have its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        // Unhooks the previous pager so that a pager which has been replaced no longer moves the
        // highlighted dot.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // A null pager fails here with a NullPointerException.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // The page count may have changed, so the width has to be measured again, not only
        // redrawn.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager without an adapter counts as zero pages.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Dots are 2 radii wide with 1 radius between them.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        // resolveSize keeps this size unless the parent's spec is exact or sets a smaller maximum.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Distance between dot centres: one dot width (2r) plus a gap of one radius.
        float step = 3 * mRadius;
        float rowWidth = count * 2 * mRadius + (count - 1) * mRadius;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row inside the padding, then adds one radius to move from the first dot's
        // left edge to its centre; for an inner width of 100 and a 64 px row at r = 8, the first
        // centre is at paddingLeft + 18 + 8.
        float left = getPaddingLeft() + (innerWidth - rowWidth) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Only the dot whose index equals mCurrentPage gets the current paint; a stored page
            // at or beyond count highlights none.
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintCurrent : mPaintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the position is recorded here; onDraw reads it after invalidate.
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
