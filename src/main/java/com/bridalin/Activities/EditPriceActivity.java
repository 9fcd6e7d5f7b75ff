/*
 * Lets a user edit today's price points, each a crop variety paired with a market, against a
 * server while keeping a local price database in step. Rows come from PriceDatabaseHandler and are
 * padded with blank rows up to a limit read from preferences. The row adapter reports taps through
 * onAdapterBtnClick, which stores the tapped row in selectedPP. A variety choice runs
 * getCropVariety, getEditCropvariety, getVariety, and a market choice runs
 * getMarketListFromServer, getMarketData, getMarketList; each applies a single entry directly or
 * shows a single-choice dialog, writing the chosen ids into shared fields. Saving sends an add or
 * update request, and addUpdatePPInDb then writes preferences and the database, fetches the
 * point's recent details and reloads the rows.
 */
package com.bridalin.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Adapter.PricePointAdapterNew;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.DatabaseHandler.PriceDatabaseHandler;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.CropVarietyInfoset;
import com.bridalin.Infosets.MarketInfoset;
import com.bridalin.Infosets.PriceInfoset;
import com.bridalin.Interface.AdapterListener;
import com.bridalin.Pojo.Price.CropVarietyPointList;
import com.bridalin.Pojo.Price.MarketPointList;
import com.bridalin.Pojo.Price.PricePointList;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.PriceServerCallWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the click listener for its own views and as the AdapterListener that the row
 * adapter calls with the tapped view, the row position and an id string.
 */
public class EditPriceActivity extends BaseAppCompatActivity implements View.OnClickListener, AdapterListener {


    /**
     * Names of the current crop, variety and market selection; addUpdatePPInDb joins them with
     * "##" into the details string it stores under the returned ric.
     */
    private String cropName, varietyName, marketName;
    /**
     * Labels for the market and variety dialogs, rebuilt from the fetched lists each time a dialog
     * is prepared, so a dialog's which index matches the same index in the list.
     */
    private String[] market_arr, mCropVariety;
    /**
     * Preselected dialog positions. The market one keeps the last choice between openings, while
     * the variety one is recomputed from mSelectedVarietyId and becomes -1, meaning nothing
     * checked, when that id is not in the list.
     */
    private int market1_checkedItem, mCropVarietyCheckedItem;
    /**
     * Position of the row last passed to selectPricePoint, and set only there.
     */
    int clickedOnIndex;
    /**
     * Location and language ids read from the UserInfo preferences in onCreate and passed to the
     * server calls.
     */
    private String State_id, Language_id = "EN", Taluka_id, District_id;
    /**
     * Localized titles filled by setLabels_LanguagePrefs, plus the ids of the current selection
     * that addNewPricePoint sends and checks for duplicates.
     */
    private String actionbar_title = "", variety_title = "", market_title = "",

            cropId = "", varietyId, marketId = "";
    private RecyclerView mRecyclerView;
    private TextView mTxtVariety, mTxtMarket;
    private Button mBtnAddPP;
    /**
     * The row being edited, taken from the tag of the tapped view; its edit crop and market names
     * mirror the text views and gate the fetches below.
     */
    private PriceInfoset selectedPP;
    /**
     * formattedDate holds the last value built by getFormattedDate and is parsed again in
     * priceDetails; the two selected ids come from a row's id string or the last dialog choice and
     * are used to preselect entries.
     */
    private String user_key, formattedDate, mSelectedVarietyId, mSelectedMarketId;
    /**
     * Number of rows to show, from the UserInfo preferences; rows beyond the stored points are
     * blank placeholders.
     */
    private int num_market_data = 0;
    private PricePointAdapterNew mRecyclerAdapter;
    public static final String TAG = "EditPriceActivity";
    private PriceDatabaseHandler pricedb;
    /**
     * Checked in getMarketListFromServer, where it makes the crop id string be parsed for the
     * variety; getMarketList clears it after a market choice or a cancel.
     */
    boolean isCallFromListAdapter = false;
    /**
     * Rows given to the adapter, followed by the market and variety lists from the last successful
     * server responses; a null list is replaced by an empty one when a dialog is requested before
     * any response.
     */
    private ArrayList<PriceInfoset> mpriceArrayList;
    private ArrayList<MarketInfoset> mcropmarketArrayList;
    private ArrayList<CropVarietyInfoset> mCropVarietyArrayList;
    private MenuItem menuHelp;
    private ArrayList<String> selectedID_arraylist = new ArrayList<>();

    /**
     * Order matters: initUI must run before initRecyclerView and setLabels_LanguagePrefs because
     * both use the views it looks up, and num_market_data must be read before initRecyclerView
     * pads the rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_price);
        SharedPreferences prefs = getSharedPreferences("UserInfo", MODE_PRIVATE);
        pricedb = new PriceDatabaseHandler(this);

        num_market_data = prefs.getInt("num_market_data", 0);
        Language_id = prefs.getString("Language_id", "EN");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_toolbar_color)));
        }
        initUI();
        initRecyclerView(false);

        // Retrieve the stored key
        if (prefs.contains("user_key")) {
            // When the key was never stored, user_key stays null and is passed as is to the server
            // calls.
            user_key = prefs.getString("user_key", "");
        }
        State_id = prefs.getString("State_id", "MH");
        Language_id = prefs.getString("Language_id", "EN");
        Taluka_id = prefs.getString("Taluka_id", "");
        District_id = prefs.getString("District_id", "");
        // Runs before onResume, so actionbar_title is already set when onResume uses it as the
        // screen title.
        setLabels_LanguagePrefs();
    }

    /**
     * Needs menuHelp, so it is called only from onCreateOptionsMenu after the item has been found.
     */
    private void setMenuLanguagePrefs() {
        String menuHelp_title = Translator.getLocalizedText("help", this, Language_id);
        menuHelp.setTitle(menuHelp_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_price_edit, menu);
        menuHelp = menu.findItem(R.id.help);
        setMenuLanguagePrefs();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; the home and help ids return true so they are not dispatched
        // further, and any other id goes to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.help:

                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Reloads today's points from the database and pads them. With true and an existing adapter,
     * that adapter gets the new list and redraws everything; otherwise a new adapter is made and
     * attached, which is how onCreate first fills the view. Example: with num_market_data 5 and 3
     * stored points, the adapter receives 5 rows, the last 2 blank.
     */
    private void initRecyclerView(boolean isFromTextChangeListener) {
        mpriceArrayList = pricedb
                .getTodaysPricePointsForEdit(EditPriceActivity.this, getFormattedDate());

        // mpriceArrayList must already be assigned, since addBlankIfLimitNotReached measures that
        // field rather than its argument; here both are the same list.
        mpriceArrayList = addBlankIfLimitNotReached(mpriceArrayList);
        if (isFromTextChangeListener && mRecyclerAdapter != null) {
            mRecyclerAdapter.setUpdatedData(mpriceArrayList);
            mRecyclerAdapter.notifyDataSetChanged();
        } else {
            mRecyclerAdapter = new PricePointAdapterNew(mpriceArrayList, this, getApplicationContext());
            mRecyclerView.setAdapter(mRecyclerAdapter);
        }

    }


    /**
     * Also relabels the save button; getVariety and addUpdatePPInDb call this again so labels
     * follow the current Language_id.
     */
    private void setLabels_LanguagePrefs() {
        actionbar_title = Translator.getLocalizedText("edit_crop", this, Language_id);
        variety_title = Translator.getLocalizedText("crop_variety", this, Language_id);
        market_title = Translator.getLocalizedText("market", this, Language_id);
        mTxtVariety.setHint(variety_title);
        mTxtMarket.setHint(market_title);
        mBtnAddPP.setText(Translator.getSaveText(this, Language_id));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(actionbar_title);
    }

    private void initUI() {
        mTxtMarket = (TextView) findViewById(R.id.txtMarket);
        mTxtVariety = (TextView) findViewById(R.id.txtVariety);
        mBtnAddPP = (Button) findViewById(R.id.btnAddPricePoint);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewEditPrice);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mTxtMarket.setOnClickListener(this);
        mTxtVariety.setOnClickListener(this);
        mBtnAddPP.setOnClickListener(this);
        // Hidden until both the market and variety texts are non-empty; the watchers below
        // re-evaluate this on every text change, including the clearing done by addNewPricePoint
        // and getVariety.
        mBtnAddPP.setVisibility(View.INVISIBLE);

        mTxtMarket.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule, so whichever field changes last decides the
                // button state.
                if (!StringUtils.isEmpty(mTxtMarket.getText().toString()) && !StringUtils.isEmpty(mTxtVariety.getText().toString())) {
                    mBtnAddPP.setVisibility(View.VISIBLE);
                } else {
                    mBtnAddPP.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mTxtVariety.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmpty(mTxtMarket.getText().toString()) && !StringUtils.isEmpty(mTxtVariety.getText().toString())) {
                    mBtnAddPP.setVisibility(View.VISIBLE);
                } else {
                    mBtnAddPP.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Get market data from server
     */
    public void getMarketListFromServer(String crop_id, final int clickedOnIndex) {
        try {
            // Needs a chosen variety both in the text view and on selectedPP, otherwise the user
            // is asked to select one. Any exception from the parsing or lookups below is printed
            // and the method returns.
            if (!mTxtVariety.getText().toString().equalsIgnoreCase("") && !TextUtils.isEmpty(selectedPP.getEditCropName())) {

                if (CommonMessage.isInternetOn(EditPriceActivity.this)) {

                    if (isCallFromListAdapter) {
                        // crop_id is read as "variety-rest", and rest as "something##name" or just
                        // "name". Example: "V12-C3##Wheat" gives varietyId V12 and varietyName
                        // Wheat, while "V12-Wheat" gives Wheat. The crop id is then looked up
                        // locally from the variety id.
                        varietyId = crop_id.split("-")[0];
                        String[] array = crop_id.split("-")[1].split("##");
                        if (array.length > 1) {
                            varietyName = array[1];
                        } else {
                            varietyName = array[0];
                        }
                        cropId = pricedb.getCropIDFromVarietyID(varietyId);
                        mTxtVariety.setText(varietyName);
                        setVarietyName(varietyName);
                    }
                    if (getCurrentCropCount() < num_market_data) {
                        // When the row already has a market, the cached list is shown again with
                        // no request; otherwise the markets for varietyId are fetched first.
                        if (!mTxtMarket.getText().toString().equalsIgnoreCase("") && !TextUtils.isEmpty(selectedPP.getEditMarketName())) {
                            getMarketList(clickedOnIndex);
                        } else {
                            getMarketData(user_key, State_id, Language_id, varietyId, Taluka_id, District_id,
                                    EditPriceActivity.this, clickedOnIndex);
                        }

                    } else {
                        CommonMessage.priceLimit_Message(EditPriceActivity.this, Language_id);
                    }
                } else {
                    CommonMessage.noInternetConnection_Message(EditPriceActivity.this, Language_id);
                }
            } else {
                CommonMessage.selectVariety_Message(EditPriceActivity.this, Language_id);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Fetches markets for the variety behind a progress bar; on success the list replaces
     * mcropmarketArrayList and getMarketList presents it, on error the shared error display is
     * used.
     */
    private void getMarketData(String s, String state_id,
                               String language_id, String crop_id, String taluka_id, String district_id,
                               EditPriceActivity editPriceActivity, final int clickedOnIndex) {
        showProgressBar();
        PriceServerCallWrapper.getMarketdata(s, state_id, language_id, crop_id, taluka_id, district_id, editPriceActivity, TAG, new ResponseListener<MarketPointList>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, EditPriceActivity.this, Language_id);
                Log.e("error-getMarketData", "" + error);
            }

            @Override
            public void onSuccess(MarketPointList response) {

                hideProgressBar();
                Log.e("Resp-getMarketdataEditP", response.toString());
                mcropmarketArrayList = (ArrayList<MarketInfoset>) response.getResult();

                // A status of "102" with exactly one result shows the other-device message instead
                // of a choice; anything else goes to getMarketList, which shows the no-data
                // message for an empty list.
                if (mcropmarketArrayList.size() == 1 && response.getStatus().equalsIgnoreCase("102")) {
                    CommonMessage.other_device_inuse_Message(EditPriceActivity.this, UtilPushNotification.language_id);
                } else {
                    getMarketList(clickedOnIndex);
                }
            }
        });
    }


    /**
     * Show the crop variety choice for the given row
     */
    protected void getVariety(final int clickedOnIndex) {
        // Refreshes labels so the dialog title uses the current language.
        setLabels_LanguagePrefs();
        if (mCropVarietyArrayList != null) {
            if (mCropVarietyArrayList.size() > 0) {
                ArrayList<String> id_arrayList = new ArrayList<String>();
                ArrayList<String> name_arrayList = new ArrayList<String>();

                for (int i = 0; i < mCropVarietyArrayList.size(); i++) {
                    name_arrayList.add(mCropVarietyArrayList.get(i).getName());
                    id_arrayList.add(mCropVarietyArrayList.get(i).getId());
                }

                mCropVariety = new String[mCropVarietyArrayList.size()];
                mCropVariety = name_arrayList.toArray(mCropVariety);
                // indexOf gives -1 when mSelectedVarietyId is null or not in the list, and a
                // checked item of -1 opens the dialog with nothing selected.
                mCropVarietyCheckedItem = id_arrayList.indexOf(mSelectedVarietyId);
                //if size is one don't show crop variety dialog box.
                if (mCropVariety.length == 1) {
                    // The single variety is applied directly and the market is cleared; this path
                    // does not set mSelectedVarietyId or cropName, and no market request starts
                    // from here.
                    final String selectedVariety = mCropVariety[0];
                    mTxtVariety.setText(selectedVariety);
                    setVarietyName(selectedVariety);
                    varietyId = mCropVarietyArrayList.get(0).getId();
                    varietyName = mCropVarietyArrayList.get(0).getName();
                    cropId = mCropVarietyArrayList.get(0).getCropcode();
                    mTxtMarket.setText("");
                    setMarketName("", clickedOnIndex);
                    mCropVarietyCheckedItem = 0;
                } else {
                    // Choosing an entry sets the variety id, crop code and names by the same
                    // index, clears the market because markets depend on the variety, then starts
                    // the market lookup for the new variety.
                    AlertDialog.Builder build = (new AlertDialog.Builder(EditPriceActivity.this)

                    ).setTitle(variety_title);
                    build.setSingleChoiceItems(mCropVariety, mCropVarietyCheckedItem,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mCropVarietyCheckedItem = which;
                                    final String selectedVariety = mCropVariety[which];
                                    mTxtVariety.setText(selectedVariety);
                                    setVarietyName(selectedVariety);
                                    varietyId = mCropVarietyArrayList.get(which).getId();
                                    mSelectedVarietyId = varietyId;
                                    cropId = mCropVarietyArrayList.get(which).getCropcode();
                                    varietyName = mCropVarietyArrayList.get(which).getName();
                                    cropName = mCropVarietyArrayList.get(which).getCropname();
                                    mTxtMarket.setText("");
                                    setMarketName("", clickedOnIndex);
                                    getMarketListFromServer(varietyId, clickedOnIndex);
                                }
                            }
                    );

                    AlertDialog alert = build.create();
                    alert.show();
                }


            } else {
                CommonMessage.showNoData_Message(EditPriceActivity.this, UtilPushNotification.language_id);
            }
        } else {
            // A null list means no variety response has arrived; an empty list is stored and the
            // timeout message shown.
            mCropVarietyArrayList = new ArrayList<>();
            CommonMessage.getTimeout(EditPriceActivity.this);
        }
    }

    @Override
    public void onAdapterBtnClick(View view, int clickedOnIndex, String crop_id) {
        // The tag carries the row's PriceInfoset, stored before the switch so every branch works
        // on that row.
        selectedPP = (PriceInfoset) view.getTag();
        switch (view.getId()) {
            case R.id.btnAddPP:
                addNewPricePoint(clickedOnIndex);
                break;
            case R.id.btnDelete:
                RMLAppFlurryAgent.logEvent("Pricepoint delete request.");
                deletePricePoint(selectedPP.getId(), view, clickedOnIndex);
                break;
            case R.id.btnEdit:
                selectPricePoint(view, clickedOnIndex);
                if (StringUtils.isEmpty(crop_id)) {
                    getCropVariety(clickedOnIndex);
                } else {
                    // crop_id is split on "-": with three or more parts the first is the variety
                    // id and the third the market id, so "V12-C3-M7" gives V12 and M7; with fewer
                    // parts the second is the market id and the variety id keeps its previous
                    // value.
                    String ids[] = crop_id.split("-");
                    if (ids.length > 2) {
                        mSelectedVarietyId = ids[0];
                        mSelectedMarketId = ids[2];
                        getCropVariety(clickedOnIndex);

                    } else {
                        mSelectedMarketId = ids[1];
                        getCropVariety(clickedOnIndex);
                    }

                }
                break;
            case R.id.txtShowCropPP:
                getCropVariety(clickedOnIndex);
                break;
            case R.id.txtShowMarketPP:
                // Markets depend on the variety, so the row needs one first; varietyId here is the
                // field set by the last variety choice, not taken from this row's id string.
                if (!TextUtils.isEmpty(selectedPP.getEditCropName())) {
                    getMarketListFromServer(varietyId, clickedOnIndex);
                } else {
                    CommonMessage.selectVariety_Message(this, Profile.getInstance().getLanguageId());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Deletes on the server first; only a "200" status then removes the local record, reloads the
     * rows and shows success. Other statuses show the timeout message, and a request error only
     * hides the progress bar and logs.
     */
    private void deletePricePoint(String id, final View v, final int clickedOnIndex) {
        showProgressBar();
        PriceServerCallWrapper.deletePrice(id, this, TAG, new ResponseListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                Log.e("RML", "delete onError " + error.toString());
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideProgressBar();
                if (response != null) {
                    try {
                        String status = response.getString("status");
                        if (status.equalsIgnoreCase("200")) {
                            // Reselects the row from the view before the local delete and reload.
                            selectPricePoint(v, clickedOnIndex);
                            deletePrice(id);

                        } else {
                            CommonMessage.getTimeout(EditPriceActivity.this, Language_id);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.e("RML", "delete onSuccess " + response.toString());
            }
        });
    }

    /**
     * Stamps last_updated_on in UserInfo with the current time, then deletes the local row and
     * rebuilds the list through the existing adapter.
     */
    private void deletePrice(String id) {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences.Editor editor = getSharedPreferences("UserInfo", MODE_PRIVATE).edit();
            editor.putString("last_updated_on", formattedDate);
            editor.apply();
            pricedb.deleteselectedId(id);
            initRecyclerView(true);
            CommonMessage.price_delete_success_Message(this, Language_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both add and update responses. For "addPrice" the id and ric sit at the top level;
     * for "updatePricePoint" they come from the first entry of the result array, and the local row
     * with that id is deleted so the insert below replaces it. Missing keys leave the values
     * empty.
     */
    private void addUpdatePPInDb(JSONObject responseObj, String callType) {
        String pricepoint_id = "", status = "";
        String ric = "";


        SharedPreferences.Editor saveGPSEditor = getSharedPreferences(
                "RICInfo", MODE_PRIVATE).edit();

        if (responseObj != null) {
            try {
                if (callType.equalsIgnoreCase("addPrice")) {
                    status = responseObj.getString("status");

                    if (responseObj.has("id"))
                        pricepoint_id = responseObj.getString("id");

                    if (responseObj.has("ric"))
                        ric = responseObj.getString("ric");


                } else if (callType.equalsIgnoreCase("updatePricePoint")) {
                    status = responseObj.getString("status");

                    if (responseObj.has("result")) {
                        JSONArray jArray = responseObj.getJSONArray("result");

                        if (jArray.length() > 0) {
                            JSONObject obj = jArray.getJSONObject(0);

                            if (obj.has("id"))
                                pricepoint_id = obj.getString("id");

                            if (obj.has("ric"))
                                ric = obj.getString("ric");

                            pricedb.deleteselectedId(pricepoint_id);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only "200" writes anything. If reading the status throws, status stays empty and the
            // general failure message is shown.
            if (status.equalsIgnoreCase("200")) {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                String formattedDate = df.format(c.getTime());
                SharedPreferences.Editor editor = getSharedPreferences("UserInfo", MODE_PRIVATE).edit();
                editor.putString("last_updated_on", formattedDate);
                editor.commit();

                Map<String, String> eventDetails = new HashMap<String, String>();
                // The analytics event records the current selection fields, not values from the
                // response.
                eventDetails.put("CROP_CODE", cropId);
                eventDetails.put("VARIETY_CODE", varietyId);
                eventDetails.put("MARKET_CODE", marketId);

                RMLAppFlurryAgent.logEventWithParam("Price Point Added", eventDetails);
                SharedPreferences.Editor saveCashFlowEditor = getSharedPreferences(
                        "PriceInfo", MODE_PRIVATE).edit();

                // Two preference files are keyed by the ric: PriceInfo maps it to
                // "crop##variety##market" and RICInfo to the price point id. Example: crop Wheat,
                // variety Durum and market Central give "Wheat##Durum##Central".
                String stata_Details = cropName + "##" + varietyName + "##" + marketName;
                saveCashFlowEditor.putString(ric.trim(), stata_Details.trim());
                saveCashFlowEditor.commit();
                saveGPSEditor.putString(ric, pricepoint_id.trim());
                saveGPSEditor.commit();

                try {
                    // The local insert uses the same ids and details string; if it throws, the
                    // detail fetch is skipped but the success message and reload below still run.
                    pricedb.addPricePoint(
                            EditPriceActivity.this,
                            pricepoint_id, cropId, varietyId, marketId,
                            stata_Details, cropName, varietyName,
                            marketName, "", ric, "");

                    try {

                        Date date = new Date();
                        Calendar cal = GregorianCalendar.getInstance();
                        cal.setTime(date);
                        // Seven days back from now, formatted with the same pattern as df, so
                        // details for the past week are requested.
                        cal.add(Calendar.DAY_OF_YEAR, -7);
                        String formattedStartDate = df.format(cal.getTime());

                        priceDetails(user_key, Language_id, formattedStartDate, pricepoint_id, ric, EditPriceActivity.this);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs right after priceDetails is started, so this reload reads the database
                // before the detail response arrives.
                CommonMessage.pricepoint_added_success_Message(EditPriceActivity.this, Language_id);
                initRecyclerView(true);
                setLabels_LanguagePrefs();
            } else if (status.equalsIgnoreCase("105")) {

                // Other statuses map to messages: "105" the price limit, "102" the other device,
                // "111" an identical existing point, anything else a general failure.
                CommonMessage.priceLimit_Message(EditPriceActivity.this, Language_id);
            } else if (status.equalsIgnoreCase("102")) {
                CommonMessage.other_device_inuse_Message(EditPriceActivity.this, Language_id);

            } else if (status.equalsIgnoreCase("111")) {
                CommonMessage.samePricePointExist(EditPriceActivity.this, Language_id);
            } else {
                CommonMessage.failed_Message(EditPriceActivity.this, Language_id);
            }
        } else {
            CommonMessage.getTimeout(EditPriceActivity.this);
        }
    }

    /**
     * Fetches the point's details from the start date and stores them locally: into an empty
     * database with addPricePoints, otherwise through addUpdatePricePoints, whose result replaces
     * mpriceArrayList.
     */
    private void priceDetails(String s, String language_id, String formattedStartDate, String pricepoint_id, String ric, EditPriceActivity priceActivity) {
        showProgressBar();
        PriceServerCallWrapper.getPriceDetails(s, language_id, formattedStartDate, pricepoint_id, ric, priceActivity, TAG, new ResponseListener<PricePointList>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, EditPriceActivity.this, Language_id);
                Log.e("error", "" + error);
            }

            @Override
            public void onSuccess(PricePointList response) {
                hideProgressBar();
                ArrayList<PriceInfoset> mList = (ArrayList<PriceInfoset>) response.getResult();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

                try {
                    // formattedDate is the field last set by getFormattedDate when the rows were
                    // loaded; parsing and reformatting with the same pattern yields the date
                    // string saved with the records. If the parse throws, nothing is stored.
                    Date newDate = df.parse(formattedDate);

                    String dateWithoutQuotes = sdf.format(newDate);

                    if (pricedb.isEmpty()) {
                        pricedb.addPricePoints(
                                EditPriceActivity.this, mList, dateWithoutQuotes);

                    } else {
                        mpriceArrayList = pricedb.addUpdatePricePoints(
                                EditPriceActivity.this, mList, dateWithoutQuotes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Formats the current time as dd-MM-yyyy HH:mm:ss in the US locale and keeps it in
     * formattedDate for priceDetails.
     */
    private String getFormattedDate() {
        long yourmilliseconds = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        formattedDate = sdf.format(yourmilliseconds);
        return formattedDate;
    }

    private void addNewPricePoint(final int clickedOnIndex) {
        // Duplicate triples of crop, variety and market are refused before any request is made.
        boolean isExist = (pricedb.checkRecordExists(cropId, varietyId, marketId)) ? true : false;

        if (getCurrentCropCount() < num_market_data) {
            if (!isExist) {
                if (CommonMessage.isInternetOn(EditPriceActivity.this)) {
                    // A selected row with a non-empty ric is an existing point and is updated by
                    // its id; blank padding rows have an empty ric, so they are added as new
                    // points.
                    if (selectedPP != null && !StringUtils.isEmpty(selectedPP.getRic())) {
                        JSONArray jArray = new JSONArray();
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("crop_variety", varietyId);
                            obj.put("crop_variety", varietyId);
                            obj.put("market", marketId);
                            obj.put("crop", cropId);
                            obj.put("id", selectedPP.getId());
                            jArray.put(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        updatePricePoint(user_key, jArray.toString(), this);
                    } else {
                        addPrice(user_key, cropId, varietyId, marketId, this);
                    }

                } else {
                    CommonMessage.noInternetConnection_Message(EditPriceActivity.this, Language_id);
                }
                // The inputs are cleared as soon as the request is sent or refused for no
                // internet, without waiting for the response; clearing also hides the save button
                // through the watchers.
                mTxtVariety.setText("");
                mTxtMarket.setText("");

                setVarietyName("");
                setMarketName("", clickedOnIndex);
            } else {
                // For a duplicate only the market is cleared, so the user can pick another market
                // for the same variety.
                CommonMessage.samePricePointExist(EditPriceActivity.this, Language_id);
                setMarketName("", clickedOnIndex);
                if (selectedPP != null) {
                    selectedPP.setEditMarketName("");
                }
            }
        } else {
            CommonMessage.priceLimit_Message(this, Language_id);
        }
    }

    /**
     * Sends the one-element JSON array and hands the response to addUpdatePPInDb as an update;
     * exceptions there are logged, and the progress bar is hidden afterwards either way.
     */
    private void updatePricePoint(final String user_key, final String json, final EditPriceActivity priceActivity) {
        showProgressBar();
        PriceServerCallWrapper.updatePricePoint(user_key, json, priceActivity, TAG, new ResponseListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, EditPriceActivity.this, Language_id);
                Log.e("UpdatePricePointerror", "" + error);
            }

            @Override
            public void onSuccess(JSONObject response) {

                try {
                    Log.e("Resp-updatePricePoint", "" + response);
                    addUpdatePPInDb(response, "updatePricePoint");
                } catch (Exception e) {
                    CommonFunctions.log(TAG, "Exception E : " + e.toString());
                }

                hideProgressBar();
            }
        });
    }

    /**
     * Sends the selection as a new price point and hands the response to addUpdatePPInDb as an
     * add; the progress bar is hidden before that handling.
     */
    private void addPrice(String key, String cropcode, String varietyId, String marketId, EditPriceActivity listener) {
        showProgressBar();
        PriceServerCallWrapper.addPricedata(key, cropcode, varietyId, marketId, listener, TAG, new ResponseListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {

                hideProgressBar();
                showError(error, EditPriceActivity.this, Language_id);

                Log.e("addPricedata-error", "" + error);

            }

            @Override
            public void onSuccess(JSONObject response) {

                hideProgressBar();
                try {
                    Log.e("Resp-addPrice-Editprice", "" + response);
                    addUpdatePPInDb(response, "addPrice");
                } catch (Exception e) {
                    CommonFunctions.log(TAG, "Exception E : " + e.toString());
                }

            }
        });
    }

    /**
     * Builds the market choice from mcropmarketArrayList; a single market is chosen without a
     * dialog and sets marketId and marketName directly.
     */
    protected void getMarketList(final int clickedOnIndex) {

        if (mcropmarketArrayList != null) {
            if (mcropmarketArrayList.size() > 0) {
                ArrayList<String> name_arrayList = new ArrayList<String>();
                for (int i = 0; i < mcropmarketArrayList.size(); i++) {
                    name_arrayList.add(mcropmarketArrayList.get(i).getName());
                }

                market_arr = new String[mcropmarketArrayList.size()];
                market_arr = name_arrayList.toArray(market_arr);
                if (market_arr.length == 1) {
                    market1_checkedItem = 0;
                    final String selectedMarket = market_arr[0];
                    mTxtMarket.setText(selectedMarket);
                    setMarketName(selectedMarket, clickedOnIndex);
                    marketId = mcropmarketArrayList.get(0).getId();
                    marketName = mcropmarketArrayList.get(0).getName();

                } else {
                    AlertDialog.Builder build = (new AlertDialog.Builder(EditPriceActivity.this)
                    ).setTitle(market_title);
                    // market1_checkedItem is not reset here, so reopening the dialog preselects
                    // the previous position.
                    build.setSingleChoiceItems(market_arr, market1_checkedItem,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    market1_checkedItem = which;
                                    final String selectedMarket = market_arr[which];
                                    mTxtMarket.setText(selectedMarket);
                                    setMarketName(selectedMarket, clickedOnIndex);
                                    // Sets marketId, mSelectedMarketId and marketName by the same
                                    // index as the label, then leaves the adapter-call mode.
                                    if (mcropmarketArrayList != null) {
                                        marketId = mcropmarketArrayList.get(which).getId();
                                        mSelectedMarketId = marketId;
                                        marketName = mcropmarketArrayList.get(which).getName();
                                        if (isCallFromListAdapter) {
                                            isCallFromListAdapter = false;
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            });
                    // Cancelling also clears the flag, so the next market request does not reparse
                    // a row id string.
                    build.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isCallFromListAdapter = false;
                        }
                    });
                    AlertDialog alert = build.create();

                    alert.show();
                }
            } else {
                CommonMessage.showNoData_Message(EditPriceActivity.this, UtilPushNotification.language_id);
            }
        } else {
            // A null list means no market response has arrived; an empty list is stored and the
            // timeout message shown.
            mcropmarketArrayList = new ArrayList<>();
            CommonMessage.getTimeout(EditPriceActivity.this);
        }
    }

    /**
     * Get crop varieties from server
     */
    private void getCropVariety(final int clickedOnIndex) {
        try {
            if (CommonMessage.isInternetOn(this)) {
                if (getCurrentCropCount() < num_market_data) {
                    // A variety already shown for the row reuses the cached list in getVariety;
                    // otherwise the list is requested with availability "price".
                    if (!mTxtVariety.getText().toString().equalsIgnoreCase("") && !TextUtils.isEmpty(selectedPP.getEditCropName())) {
                        getVariety(clickedOnIndex);
                    } else {
                        getEditCropvariety(user_key, State_id, Language_id, Taluka_id
                                , "price", EditPriceActivity.this, clickedOnIndex);
                    }

                } else {
                    CommonMessage.priceLimit_Message(EditPriceActivity.this, Language_id);
                }
            } else {
                CommonMessage.noInternetConnection_Message(EditPriceActivity.this, Language_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests varieties; only a non-empty "200" status stores the list and opens the choice, any
     * other status shows the other-device message.
     */
    private void getEditCropvariety(String s, String state_id, String lang_id, String taluka_id, String cropavailability, EditPriceActivity editPriceActivity, final int clickedOnIndex) {
        showProgressBar();

        PriceServerCallWrapper.getEditCropVarietyData(s, state_id, lang_id, taluka_id, cropavailability, editPriceActivity, TAG, new ResponseListener<CropVarietyPointList>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                showError(error, EditPriceActivity.this, Language_id);
                Log.e("error-getEditCropvar", "" + error);
            }

            @Override
            public void onSuccess(CropVarietyPointList response) {
                hideProgressBar();
                Log.e("Resp-getEditCropVariety", response.toString());
                if (!TextUtils.isEmpty(response.getStatus()) && response.getStatus().equalsIgnoreCase("200")) {
                    mCropVarietyArrayList = (ArrayList<CropVarietyInfoset>) response.getResult();
                    getVariety(clickedOnIndex);
                } else {
                    CommonMessage.other_device_inuse_Message(EditPriceActivity.this, UtilPushNotification.language_id);
                }
            }
        });
    }

    /**
     * Appends blank rows with an empty ric until the list holds num_market_data rows; a list
     * already at or above the limit gets none. Example: limit 4 with 1 stored point gives 3
     * blanks.
     */
    private ArrayList<PriceInfoset> addBlankIfLimitNotReached(
            ArrayList<PriceInfoset> mArrayList) {
        int count = 0, size = mpriceArrayList.size();
        if (size < num_market_data) {
            count = num_market_data - size;
        }
        PriceInfoset miPriceinfoset;
        for (int i = 0; i < count; i++) {
            miPriceinfoset = new PriceInfoset();
            miPriceinfoset.setRic("");
            mArrayList.add(miPriceinfoset);
        }
        return mArrayList;
    }

    private int getCurrentCropCount() {
        int count = num_market_data - 1;
        return count;
    }

    /**
     * Records the row and its position so the setters below update the right object and adapter
     * position.
     */
    private void selectPricePoint(final View v,
                                  final int clickedOnIndex) {
        selectedPP = (PriceInfoset) v.getTag();
        this.clickedOnIndex = clickedOnIndex;
    }

    /**
     * Changes only the row's object and does not notify the adapter; setMarketName does the
     * redraw.
     */
    private void setVarietyName(String varietyName) {
        try {
            if (selectedPP != null) {
                selectedPP.setEditCropName(varietyName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the name to the row's object and redraws that adapter position; with no selected row
     * nothing changes, and exceptions are printed.
     */
    private void setMarketName(String marketName, int clickedOnIndex) {
        try {
            if (selectedPP != null) {
                selectedPP.setEditMarketName(marketName);
                mRecyclerAdapter.notifyItemChanged(clickedOnIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
