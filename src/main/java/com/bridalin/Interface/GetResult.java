package com.bridalin.Interface;

import android.view.View;
import android.widget.AdapterView;

/**
 * Interface for handling responses and click events
 */

public interface GetResult {

    void onSuccess(String response);

    void onError();

    void onItemClick(AdapterView<?> parent, View view, int position, long id);

    void onClick(View v);
}
