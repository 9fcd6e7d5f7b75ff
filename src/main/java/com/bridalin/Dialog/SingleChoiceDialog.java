/*
 * Shows a list of IdNamePair items as a single-choice dialog and reports the tapped item. Unlike
 * the custom dialogs built in onCreate, this one sets up its layout, title and adapter in the
 * constructor, so the views exist before show. The TYPE value picks the title through
 * AppDlg.getTitle and is passed back to the listener, which lets one listener tell several lists
 * apart.
 */
package com.bridalin.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Adapter.SingleChoiceAdapter;
import com.bridalin.Infosets.IdNamePair;
import com.bridalin.Interface.DialogListener.OnListItemSelectListener;
import com.bridalin.Dialog.AppDlg.TYPE;

import java.util.List;

public class SingleChoiceDialog extends Dialog implements AdapterView.OnItemClickListener {
	private ListView mListView;

	private SingleChoiceAdapter mAdapter;
	
	private List<IdNamePair> mList;

	private OnListItemSelectListener mListener;
	
	private Context mContext;
	
	private TextView mTxtDlgTitle;
	
	private TYPE mDlgType;

	public SingleChoiceDialog(final Context context, List<IdNamePair> mList, 
			TYPE mDlgType,OnListItemSelectListener mListener) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlglay_single_item_selection);
		this.mContext = context;
		this.mList = mList;
		this.mListener = mListener;
		this.mDlgType = mDlgType;
		
		mListView = (ListView) findViewById(R.id.lstItem);
		mTxtDlgTitle =  (TextView)findViewById(R.id.txtDlgTitle);
		mTxtDlgTitle.setText(AppDlg.getTitle(mDlgType));
		
		mListView.setOnItemClickListener(this);
		setListAdapter();
		
	}
	
	private void setListAdapter() {
		mAdapter = new SingleChoiceAdapter(mContext,mList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long arg3) {
		// position indexes mList directly; this works because the adapter was built from this same
		// list. The dialog closes after one selection.
		mListener.onItemSelect(mList.get(position), position, mDlgType);
		dismiss();
	}
}
