// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps Android API).
// The real class cannot be used here: the only play-services-maps versions served are built on AndroidX.
// It holds what BitmapDescriptorFactory was given (a bitmap, a drawable resource or the hue of the
// default pin) and turns it into the bitmap the map draws for a marker.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class BitmapDescriptor {

    private Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /**
     * Stand-in only (the real class keeps the image inside Play services): the bitmap the map view
     * draws. A resource is loaded from the given context the first time.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null) {
            if (resourceId != 0) {
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                int width = Math.max(1, drawable.getIntrinsicWidth());
                int height = Math.max(1, drawable.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            } else {
                bitmap = drawPin(context.getResources().getDisplayMetrics().density);
            }
        }
        return bitmap;
    }

    /** The default marker: a pin of the given hue with its tip at the bottom centre. */
    private Bitmap drawPin(float density) {
        int width = Math.round(22 * density);
        int height = Math.round(36 * density);
        Bitmap pin = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pin);
        float radius = width / 2f;
        Path path = new Path();
        path.addCircle(radius, radius, radius - density, Path.Direction.CW);
        path.moveTo(radius * 0.25f, radius * 1.5f);
        path.lineTo(radius, height);
        path.lineTo(radius * 1.75f, radius * 1.5f);
        path.close();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.HSVToColor(new float[]{hue, 0.85f, 0.9f}));
        canvas.drawPath(path, fill);
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setColor(Color.argb(160, 0, 0, 0));
        canvas.drawCircle(radius, radius, radius / 3f, dot);
        return pin;
    }
}
