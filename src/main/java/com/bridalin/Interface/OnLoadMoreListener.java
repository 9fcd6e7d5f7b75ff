package com.bridalin.Interface;

/**
 * Callback for load more function
 */

public interface OnLoadMoreListener {
    void onLoadMore();
}
