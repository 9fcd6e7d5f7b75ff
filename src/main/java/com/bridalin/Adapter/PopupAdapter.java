package com.bridalin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.bridalin.Activities.R;

/**
 * Info window of a map marker: the marker's title over its snippet, inside the map's default
 * window frame. One view is inflated and reused for every marker.
 */
public class PopupAdapter implements GoogleMap.InfoWindowAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private View popup = null;

    public PopupAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.mContext = context;
    }

    /**
     * null keeps the default window frame, which then shows getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if (popup == null) {
            popup = inflater.inflate(R.layout.popup_info_window, null);
        }

        TextView txtTitle = (TextView) popup.findViewById(R.id.txtPopupTitle);
        txtTitle.setText(marker.getTitle());

        TextView txtSnippet = (TextView) popup.findViewById(R.id.txtPopupSnippet);
        txtSnippet.setText(marker.getSnippet());

        return popup;
    }
}
