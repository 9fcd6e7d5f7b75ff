package com.bridalin.Interface;

import android.content.DialogInterface;

/**
 * CallBacks for RMLDialog
 */

public interface RMLDialogCallBack {

    /**
     * The method is to handle positive click of RMLDialog.
     *
     * @param dialog
     */
    void dialogPositiveClick(DialogInterface dialog);

    /**
     * The method is to handle Negative click of RMLDialog.
     *
     * @param dialog
     */
    void dialogNegativeClick(DialogInterface dialog);
}
