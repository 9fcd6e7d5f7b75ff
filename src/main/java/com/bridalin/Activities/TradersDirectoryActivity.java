/*
 * Loads a list of traders from the server and shows it in a ListView. onCreate gathers the filters
 * from the intent extras and the "UserInfo" preferences, and getMpListData sends them. On a 200
 * reply the result replaces mTradersArrayList, and setAdapter either binds it or shows a no-data
 * message when it is empty. The PARAM extra is kept in sourceParam and passed both to the request
 * and to the adapter.
 */
package com.bridalin.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.MarketPlayerAdapter_infoset;
import com.bridalin.Infosets.TradersInfoset;
import com.bridalin.Pojo.Price.TraderPointList;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.PriceServerCallWrapper;

import java.util.ArrayList;

public class TradersDirectoryActivity extends BaseAppCompatActivity implements AdapterView.OnItemClickListener {

    public static final String TAG = TradersDirectoryActivity.class.getSimpleName();

    private ListView mListTraders;
    private String languageId;
    private String sourceParam;
    /**
     * Set to an empty list in onCreate and replaced whole by the server result; results are never
     * appended.
     */
    private ArrayList<TradersInfoset> mTradersArrayList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTradersArrayList = new ArrayList<>();
        setContentView(R.layout.activity_trader_directory);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(this, R.color.app_toolbar_color)));

        mListTraders = (ListView) findViewById(R.id.trader_list);
        mListTraders.setOnItemClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            String location_Id = "";
            String crop_code = "";
            String nutrientCodes = "";

            SharedPreferences settings = getSharedPreferences("UserInfo", 0);

            // If crop_code is missing, the location comes from the stored Taluka_id preference and
            // replaces any Taluka_id extra; if crop_code is present, the extra is used, or the
            // location stays "" when there is none.
            if (intent.hasExtra("Taluka_id")) {
                location_Id = intent.getStringExtra("Taluka_id");
            }
            if (intent.hasExtra("crop_code")) {
                crop_code = intent.getStringExtra("crop_code");
            } else {
                location_Id = settings.getString("Taluka_id", "");
            }
            languageId = settings.getString("Language_id",
                    "EN");
            sourceParam = intent.getStringExtra("PARAM");
            // Nutrient codes are read only when PARAM is "FM"; for any other source an empty
            // string is sent.
            if (sourceParam.equals("FM")) {
                nutrientCodes = intent.getStringExtra("nutrient_codes");
            }

            String dmVarietyId = intent.getStringExtra("DMVarietyId");

            // The state defaults to "MH", while the district and the user key default to "".
            String stateId = settings.getString("State_id", "MH");
            String districtId = settings.getString("District_id", "");
            String userKey = settings.getString("user_key", "");

            getMpListData(crop_code, dmVarietyId, languageId, stateId, districtId, location_Id, userKey, sourceParam, nutrientCodes);
            getSupportActionBar().setTitle(Translator.getTradersListText(this, languageId));
        }
    }

    /**
     * Binds the current list; with zero items nothing is bound and the no-data message is shown in
     * the stored language.
     */
    private void setAdapter() {
        if (mTradersArrayList.size() != 0) {
            MarketPlayerAdapter_infoset adapter = new MarketPlayerAdapter_infoset(this, this, mTradersArrayList, sourceParam);
            mListTraders.setAdapter(adapter);
        } else {
            CommonMessage.showNoData_Message(this, languageId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the screen, and the call still falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("Traders Directory");
    }

    //to get the list of traders.
    private void getMpListData(String cropCode, String dmVarietyId, String languageId, String stateId
            , String districtId, String locationId, String userkey, String param, String nutrientCodes) {
        // Both callbacks hide the progress bar first; an error only shows a message and leaves the
        // current list as it was.
        showProgressBar();
        PriceServerCallWrapper.getTraderData("", cropCode, dmVarietyId, languageId, stateId,
                districtId, locationId, userkey, param, nutrientCodes, this, TAG, new ResponseListener<TraderPointList>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, TradersDirectoryActivity.this, TradersDirectoryActivity.this.languageId);
                        Log.e("error-getMpListData", "" + error);
                    }

                    @Override
                    public void onSuccess(TraderPointList response) {
                        hideProgressBar();
                        Log.e("Resp-getMpListData", response.toString());
                        try {
                            // The status code picks the outcome: 200 shows the list, 102 shows the
                            // other-device message, and anything else shows the server's own
                            // message text.
                            if (response.getStatusCode() == 200) {
                                // The result is cast to ArrayList, so setAdapter binds the list
                                // object that came with the response.
                                mTradersArrayList = (ArrayList<TradersInfoset>) response.getResult();
                                setAdapter();
                            } else if (response.getStatusCode() == 102)
                                CommonMessage.other_device_inuse_Message(TradersDirectoryActivity.this, TradersDirectoryActivity.this.languageId);
                            else
                                showMsg(response.getMsg());
                        } catch (Exception e) {
                            // Any exception while handling the reply is only logged under TAG, and
                            // no list is bound.
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                });
    }
}
