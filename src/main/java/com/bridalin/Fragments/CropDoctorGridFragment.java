/*
 * Shows the user's crop list as a vertical list of tiles, loaded from the server with a cached
 * fallback. onCreateView wires the views and, once the fragment is attached,
 * initializeCropDocGridFragment reads the language preference and calls getUserSpecificCropData. A
 * 200 response flags each tile, is copied into cropList by loadData and shown by
 * setRecyclerAdapter, and then addDataToOffline serializes cropList into the "CropDocOffline"
 * table under TAG. A network error instead reads that JSON back through getOfflineData and shows
 * it. cropList is shared by these steps, so saving must follow loading or it would store the
 * previous list or null.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridalin.Activities.FAQActivity;
import com.bridalin.Activities.R;
import com.bridalin.Adapter.CropDocGridAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.DatabaseHandler.OfflineDataDBHandler;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.CropDocTileItemInfoset;
import com.bridalin.Model.CDOfflineData;
import com.bridalin.Pojo.CropDoc.UserSpecificCrop;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CropDoctorServerCallWrapper;

import java.util.ArrayList;
import java.util.List;

public class CropDoctorGridFragment extends AppBaseFragment {

	public static final String TAG = "CropDoctorGridFragment";
	/**
	 * Copy of the last list given to loadData. setRecyclerAdapter reads it and addDataToOffline
	 * serializes it. It stays null until a non-null list arrives.
	 */
	private List<CropDocTileItemInfoset> cropList = null;
	private RecyclerView recyclerViewCropDoc;
	private TextView mOfflineMsg;
	private Context mContext;
	/**
	 * Set in initializeCropDocGridFragment from the "UserInfo" preferences, with "EN" as the
	 * default. It is null before that call.
	 */
	private String Language_id;
	private Activity mActivity;
	private MenuItem menuFaq,menuHelp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_grid_list, container, false);
		mContext = getActivity();
		recyclerViewCropDoc = (RecyclerView) rootView.findViewById(R.id.recyclerViewGridList);
		recyclerViewCropDoc.setNestedScrollingEnabled(false);
		mOfflineMsg = (TextView) rootView.findViewById(R.id.textOfflineModeCDGrid);
		mOfflineMsg.setVisibility(View.GONE);
		final TextView mDiagnosisMsg = (TextView) rootView.findViewById(R.id.textDiagnosisMsg);
		mDiagnosisMsg.setVisibility(View.GONE);
		// Initialization needs a context for preferences and the database, so it is skipped when
		// there is no activity or the fragment is not attached.
		if (mContext != null && isAdded()) {
			initializeCropDocGridFragment();
		}
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(Translator.getCropDocTitle(mContext, Language_id));
		
		return rootView;
	}
	
	public void initializeCropDocGridFragment() {
		Language_id = mContext.getSharedPreferences("UserInfo", mContext.MODE_PRIVATE).getString("Language_id", "EN");
		mActivity = getActivity();
		recyclerViewCropDoc.setLayoutManager(new LinearLayoutManager(mContext));
		mOfflineMsg.setVisibility(View.GONE);
		recyclerViewCropDoc.setVisibility(View.VISIBLE);
		getUserSpecificCropData(mContext);
	}

	private void getUserSpecificCropData(final Context context) {

		showProgressBar();

		// The progress bar shown above is hidden first in both callbacks, so it never outlives the
		// request.
		CropDoctorServerCallWrapper.getUserSpecificCropData(context, TAG, new ResponseListener<UserSpecificCrop>() {

			@Override
			public void onError(VolleyError error) {

				hideProgressBar();
				mOfflineMsg.setVisibility(View.VISIBLE);
				mOfflineMsg.setText(Translator.getLocalizedText("currently_offline",mActivity , Profile.getInstance().getLanguageId()));
				showError(error, mContext,Language_id);
				// On a network error the cached list is flagged per crop and then shown. If no
				// cache exists, getOfflineData returns null and loadData leaves the grid as it
				// was.
				List<CropDocTileItemInfoset> offlineList = getOfflineData(mContext);
				setOfflineStatus(offlineList, true);
				loadData(offlineList);
			}

			@Override
			public void onSuccess(UserSpecificCrop response) {

				hideProgressBar();
				mOfflineMsg.setVisibility(View.GONE);

				// Status 200 is success and 102 means the account is in use on another device. Any
				// other code shows the server message plus a toast about adding more crops.
				if (response.getStatusCode() == 200) {
					setOfflineStatus(response.getResult(), false);
					loadData(response.getResult());
					// This must run after loadData, because it saves cropList and not the
					// response.
					addDataToOffline();
				} else if (response.getStatusCode() == 102) {
					CommonMessage.other_device_inuse_Message(mActivity, Language_id);
				} else {
					showMsg(response.getMsg());
					Toast.makeText(mContext, Translator.getHelpToAddMoreCropsMessage(mContext, Language_id),
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Sets each tile's offline flag. When offline, a tile is flagged true only if "CropDocOffline"
	 * holds a row for "<crop_code>-List"; crop code C01 checks key "C01-List". When online, every
	 * tile is flagged true. Null or empty lists are left untouched.
	 */
	private void setOfflineStatus(List<CropDocTileItemInfoset> dataList, boolean isOffline) {
		if (dataList != null && !dataList.isEmpty()) {
			if (isOffline) {
				OfflineDataDBHandler offlineDB = OfflineDataDBHandler.getInstance(mContext);
				for (CropDocTileItemInfoset data : dataList) {
					boolean exist = offlineDB.isExist(null, "CropDocOffline",
							data.getCrop_code() + "-List");
					data.setOffline(exist);
				}
			} else {
				for (CropDocTileItemInfoset data : dataList) {
					data.setOffline(true);
				}
			}
		}
	}

	/**
	 * Saves cropList as a single JSON row whose key and page are both TAG. getOfflineData reads
	 * this same row back.
	 */
	private void addDataToOffline() {
		String jsonData = new Gson().toJson(cropList);
		CDOfflineData offlineData = new CDOfflineData();
		offlineData.setKey(TAG);
		offlineData.setPage(TAG);
		offlineData.setResponse(jsonData);
		OfflineDataDBHandler offlineDB = OfflineDataDBHandler.getInstance(mContext);
		offlineDB.addOfflineData("CropDocOffline", offlineData);
	}

	/**
	 * Copies into a new ArrayList because setRecyclerAdapter casts cropList to ArrayList. A null
	 * list keeps the previous cropList and adapter.
	 */
	private void loadData(List<CropDocTileItemInfoset> response) {

		if (response != null) {
			cropList = new ArrayList<CropDocTileItemInfoset>();
			cropList.addAll(response);
			setRecyclerAdapter();
		}
	}

	/**
	 * Static, so it can be called without a fragment instance. It returns null when there is no
	 * row, when the stored response is empty, or when reading or parsing throws. Otherwise it
	 * returns the deserialized tiles.
	 */
	public static List<CropDocTileItemInfoset> getOfflineData(Context context) {
		List<CropDocTileItemInfoset> cropList = null;
		try {
			OfflineDataDBHandler dataBaseHandler = OfflineDataDBHandler.getInstance(context);
			CDOfflineData offlineData = dataBaseHandler.getCDOfflineData("CropDocOffline", TAG);
			if (offlineData != null && !TextUtils.isEmpty(offlineData.getResponse())) {
				String json = offlineData.getResponse();
				Log.e("RML", "Cached result " + offlineData.getKey() + " " + json);
				cropList = new Gson().fromJson(json, new TypeToken<ArrayList<CropDocTileItemInfoset>>() {}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cropList;
	}

	public void setRecyclerAdapter() {
		try {
			// An empty list shows the no-data message and does not replace the adapter, so any
			// earlier adapter stays on screen.
			if (cropList != null && !cropList.isEmpty()) {
				CropDocGridAdapter cropDocGridAdapter = new CropDocGridAdapter(mContext, (ArrayList<CropDocTileItemInfoset>) cropList, this);
				recyclerViewCropDoc.setAdapter(cropDocGridAdapter);
			} else {
				Log.e("RML", "CropGrid List NULL");
				CommonMessage.showNoData_Message(getActivity(), Profile.getInstance().getLanguageId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This timed event starts on every resume and ends in onPause. It is tagged with the menu
		// source taken from the fragment arguments.
		RMLAppFlurryAgent.logTimedEventWithParam("CD Access",
				FlurryUtil.addParam(null, "MENU_ACCESSED_BY", CommonFunctions.getArgumentValue(getArguments())));
	}

	@Override
	public void onPause() {
		super.onPause();
		RMLAppFlurryAgent.endTimedEvent("CD Access");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops items added by the host activity or other fragments, so only the
		// crop_doc_menu entries appear.
		menu.clear();
		inflater.inflate(R.menu.crop_doc_menu, menu);
		menuHelp = menu.findItem(R.id.helpCropDoc);
		menuFaq = menu.findItem(R.id.faqCropDoc);
		setMenuLanguagePrefs();
	}

	/**
	 * Titles use Profile's language id, not Language_id. menuHelp and menuFaq must already be
	 * found, which onCreateOptionsMenu does just before this call.
	 */
	private void setMenuLanguagePrefs() {
		menuHelp.setTitle(Translator.getLocalizedText("help", mActivity, Profile.getInstance().getLanguageId()));
		menuFaq.setTitle(Translator.getLocalizedText("faq", mActivity, Profile.getInstance().getLanguageId()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// The FAQ item opens FAQActivity with PAGE set to "cdhome". Every item still returns the
		// superclass result.
		if (id == R.id.faqCropDoc) {
			Intent intent = new Intent(getContext(), FAQActivity.class);
			intent.putExtra("PAGE", "cdhome");
			startActivity(intent);
		} else if (id == R.id.helpCropDoc) {
			
		}
		return super.onOptionsItemSelected(item);
	}
}
