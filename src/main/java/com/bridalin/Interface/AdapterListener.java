/*
 * Callback that reports a button click in an adapter row, giving the view, row position and a
 * name.
 */
package com.bridalin.Interface;

import android.view.View;

public interface AdapterListener {

    void onAdapterBtnClick(View view, int position, String name);
}
