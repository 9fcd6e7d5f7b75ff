/*
 * Builds and immediately shows a platform AlertDialog when constructed, so creating an instance is
 * the only call needed, and no reference to the dialog is kept. The constructor stores title,
 * source and callback before calling show, which reads them. Button clicks are forwarded to the
 * RMLDialogCallBack with the DialogInterface. The positive button is always added; the negative
 * one depends on source. Any exception while building or showing is printed and swallowed, so the
 * caller gets no sign when nothing appears.
 */
package com.bridalin.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.Translator;
import com.bridalin.Interface.RMLDialogCallBack;

public class RMLAlertDialog  {
	private Context mContext;
    private RMLDialogCallBack mDialogCallBack;
    private String title,source;
    public RMLAlertDialog(Context context, String title, String message,String source,
                          RMLDialogCallBack mDialogCallBack) {
        super();
        this.mContext=context;
        this.title=title;
        this.source=source;
        this.mDialogCallBack=mDialogCallBack;
        show(message);
    }

    private void show(String message) {
        try{
            AlertDialog.Builder alertDialogBuilder;
            // SDK_INT above M (API 23) means Nougat or later; those devices get the
            // NougatDialogTheme style, and older ones get the context's default dialog theme.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                alertDialogBuilder = new AlertDialog.Builder(mContext,R.style.NougatDialogTheme);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(mContext);
            }
            // A null or empty title skips setTitle, so the dialog shows no title area.
            if(!TextUtils.isEmpty(title)) {
                alertDialogBuilder.setTitle(title);
            }
            alertDialogBuilder.setMessage(message);
            // Both button labels come from Translator in the profile's current language, which is
            // read once per dialog.
            String Language_id = Profile.getInstance().getLanguageId();

            alertDialogBuilder.setPositiveButton(Translator.getTextYes(mContext,Language_id),new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    // No explicit dismiss is needed here, because AlertDialog closes itself after
                    // a button listener returns.
                    mDialogCallBack.dialogPositiveClick(dialog);
                }
            });
            // only source "0" offers a negative button
            if (source.equals("0")) {
                alertDialogBuilder.setNegativeButton(Translator.getTextNo(mContext,Language_id),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        mDialogCallBack.dialogNegativeClick(dialog);
                    }
                });
            }

            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);

            // create alert dialog
            AlertDialog alertDialog;
            alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }

    }




}
