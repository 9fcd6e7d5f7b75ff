// Stand-in for com.google.android.gms.maps.model.Polygon (Google Maps Android API).
// The real class cannot be used here: the only play-services-maps versions served are built on AndroidX.
// Like the real one it closes its outline: when the last vertex differs from the first, the first is
// repeated at the end, and getPoints() returns a copy of that closed list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {

    private final Collection<Polygon> owner;
    private final Runnable redraw;
    private final ArrayList<LatLng> points;
    private final float strokeWidth;
    private final int strokeColor;
    private final int fillColor;

    /**
     * Made by GoogleMap.addPolygon: owner is the map's list of polygons (remove() takes the polygon
     * out of it) and redraw repaints the map.
     */
    public Polygon(PolygonOptions options, Collection<Polygon> owner, Runnable redraw) {
        this.owner = owner;
        this.redraw = redraw;
        this.points = new ArrayList<>(options.getPoints());
        if (!points.isEmpty() && !points.get(0).equals(points.get(points.size() - 1))) {
            points.add(points.get(0));
        }
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }
}
