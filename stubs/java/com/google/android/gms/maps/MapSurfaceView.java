// Part of the stand-in for the Google Maps Android API: the view SupportMapFragment shows in place of
// the real map view. It has no tiles: it paints a plain ground in the colour of the map type, the
// polygons and the markers of its GoogleMap where the camera puts them, and the open info window.
// A tap, a long press and a drag reach GoogleMap as the real map's click, long click, marker click
// and gesture camera moves. getMarkers()/getPolygons() let a test see what the map shows.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MapSurfaceView extends FrameLayout {

    private final GoogleMap map;
    private final GestureDetector gestures;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dragging;
    private View infoWindow;

    MapSurfaceView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                MapSurfaceView.this.map.onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                MapSurfaceView.this.map.onLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!dragging) {
                    dragging = true;
                    MapSurfaceView.this.map.onDragStarted();
                }
                MapSurfaceView.this.map.onDrag(distanceX, distanceY);
                return true;
            }
        });
    }

    public GoogleMap getMap() {
        return map;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(map.markers());
    }

    /** The polygons on the map, in the order they were added. */
    public List<Polygon> getPolygons() {
        return new ArrayList<>(map.polygons());
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null) {
            addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
    }

    /** The top-most marker whose icon covers the point, or null. */
    Marker markerAt(float x, float y) {
        List<Marker> ordered = drawingOrder();
        Projection projection = map.getProjection();
        for (int i = ordered.size() - 1; i >= 0; i--) {
            Marker marker = ordered.get(i);
            Bitmap icon = marker.getIcon().getBitmap(getContext());
            Point point = projection.toScreenLocation(marker.getPosition());
            float left = point.x - icon.getWidth() / 2f;
            float top = point.y - icon.getHeight();
            if (x >= left && x <= left + icon.getWidth() && y >= top && y <= point.y) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            map.onDragEnded();
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeInfoWindow();
        if (getWidth() > 0 && getHeight() > 0) {
            map.onLaidOut();
        }
    }

    private void placeInfoWindow() {
        Marker marker = map.infoWindowMarker();
        if (infoWindow == null || marker == null) {
            return;
        }
        Point point = map.getProjection().toScreenLocation(marker.getPosition());
        int iconHeight = marker.getIcon().getBitmap(getContext()).getHeight();
        infoWindow.setTranslationX(point.x - infoWindow.getMeasuredWidth() / 2f);
        infoWindow.setTranslationY(point.y - iconHeight - infoWindow.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(groundColor(map.getMapType()));
        Projection projection = map.getProjection();

        for (Polygon polygon : map.polygons()) {
            List<LatLng> points = polygon.getPoints();
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                Point point = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(polygon.getStrokeWidth());
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : drawingOrder()) {
            Bitmap icon = marker.getIcon().getBitmap(getContext());
            Point point = projection.toScreenLocation(marker.getPosition());
            // The default anchor: the middle of the icon's bottom edge sits on the position.
            canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight(), paint);
        }
    }

    /** Lower z-index first; equal z-indexes in the order the markers were added. */
    private List<Marker> drawingOrder() {
        List<Marker> ordered = new ArrayList<>(map.markers());
        Collections.sort(ordered, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return ordered;
    }

    private static int groundColor(int mapType) {
        switch (mapType) {
            case GoogleMap.MAP_TYPE_SATELLITE:
            case GoogleMap.MAP_TYPE_HYBRID:
                return 0xff3e4a32;
            case GoogleMap.MAP_TYPE_TERRAIN:
                return 0xffe6e4d6;
            case GoogleMap.MAP_TYPE_NONE:
                return 0xffebebeb;
            default:
                return 0xfff2efe9;
        }
    }
}
