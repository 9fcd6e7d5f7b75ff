/*
 * Clips everything the ImageView draws to a rounded rectangle that covers the whole view, with a
 * corner radius of 6 dp converted to pixels once at construction.
 */
package com.bridalin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (6dp).
 */
public class RoundRectCornerImageView extends ImageView {

    private static final float RADIUS_DP = 6f;
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size, so it follows any change of
        // bounds; the path and the rect are reused fields rather than being allocated per frame.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the picture is drawn unclipped; it spans
        // the view from 0,0 and ignores padding.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
