package com.bridalin.Interface;

/**
 * Callback invoked when the map has loaded
 */

public interface MapLoadCallback {

    void onMapLoad();
}
