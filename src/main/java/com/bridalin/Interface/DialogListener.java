/*
 * Groups three dialog callbacks: saving a list, reporting the checked items, and reporting one
 * selected item with its position and AppDlg type.
 */
package com.bridalin.Interface;

import com.bridalin.Dialog.AppDlg;

import java.util.List;

/**
 * Interface for handling dialog box interaction
 */

public interface DialogListener {

    interface OnActionCompleteListener<T> {

        void onSave(List<T> content);
    }

    interface OnListItemCheckedListener<T> {
        void setSelectedList(List<T> list);
    }

    interface OnListItemSelectListener {
        void onItemSelect(Object object, int position, AppDlg.TYPE type);
    }
}
