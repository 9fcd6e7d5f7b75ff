/*
 * Shows the price history for one price point, identified by the ric and id extras, as a header
 * plus a list with five columns. onCreate reads the intent extras and sets the localized labels.
 * When online it calls getPriceDetails, which stores the server rows in the local
 * PriceDatabaseHandler and then reads the rows back for this ric. When offline it reads those
 * cached rows directly. PriceDetailListAdapter sorts the rows newest first and draws them. On its
 * first row it appends units to the column headers, using the label text that
 * setLabels_LanguagePrefs saved beforehand. Column widths for the headers and the rows all come
 * from the shared maxItemWidth.
 */
package com.bridalin.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.Utility;
import com.bridalin.DatabaseHandler.PriceDatabaseHandler;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.PriceInfoset;
import com.bridalin.Pojo.Price.PricePointList;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.PriceServerCallWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Screen for one price point's details. The fields are filled in onCreate and used again by the
 * refresh menu action and by the list adapter.
 */
public class PriceDetailActivity extends BaseAppCompatActivity {

    public static final String TAG = "PriceDetailActivity";
    /**
     * Read from the "UserInfo" preferences and sent with every price request.
     */
    String userKey = "";

    PriceDetailListAdapter mAdapter;
    ListView mPriceDetailList;
    /**
     * Starts as the "id" extra, but is replaced by the stored "RICInfo" value for ric when one
     * exists.
     */
    String selectedId = "";
    String ric = "";
    String cropCode;
    String varietyCode;
    /**
     * The "displayDate" extra in "dd-MM-yyyy hh:mm a" form. It feeds updateDate, the database
     * timestamp and the last-update label.
     */
    String formattedDate = "";
    /**
     * Day-only form of formattedDate, sent as the date of the price request. It stays null if
     * formattedDate cannot be parsed.
     */
    String updateDate;
    /**
     * The plain header labels without units, saved by setLabels_LanguagePrefs so the adapter can
     * append units to them once.
     */
    String min = "";
    String max = "";
    String vol = "";
    String avg = "";

    String yes_msg = "";
    String no_msg = "";
    String deleteSelected_msg = "";
    PriceDatabaseHandler pricedb;
    TextView mTxtDetailAvg, mTxtDetailMin, mTxtDetailMax, mTxtDetailVol, mTxtDetailDate;
    /**
     * Width of one of the five list columns in pixels, derived from the screen width in onCreate.
     */
    int maxItemWidth = 0;
    ProgressDialog mProgressDialog;

    TextView mTxtLastUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.price_detail);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(this, R.color.app_toolbar_color)));
        }

        pricedb = new PriceDatabaseHandler(this);

        mPriceDetailList = (ListView) findViewById(R.id.priceDetailList);
        TextView txtCountry = (TextView) findViewById(R.id.name);
        TextView txtDate = (TextView) findViewById(R.id.date);

        mTxtLastUpdate = (TextView) findViewById(R.id.lastupdate_txt);

        mTxtDetailMin = (TextView) findViewById(R.id.detailmin);
        mTxtDetailMax = (TextView) findViewById(R.id.detailmax);
        mTxtDetailAvg = (TextView) findViewById(R.id.detailavg);
        mTxtDetailVol = (TextView) findViewById(R.id.detailvol);
        mTxtDetailDate = (TextView) findViewById(R.id.detaildate);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // Splits the screen width, less 30 pixels, into five columns. On a 1080 pixel screen that
        // is (1080 - 30) / 5 = 210, so the min, max and avg headers get 215 and the vol and date
        // headers get 210.
        maxItemWidth = (metrics.widthPixels - 30) / 5;
        mTxtDetailMin.setWidth((maxItemWidth) + 5);
        mTxtDetailMax.setWidth((maxItemWidth) + 5);
        mTxtDetailAvg.setWidth((maxItemWidth) + 5);
        mTxtDetailVol.setWidth(maxItemWidth);
        mTxtDetailDate.setWidth(maxItemWidth);

        // The intent must carry id, ric, crop_code, variety_code, displayDate, name and date. Only
        // the name TextView is null-checked before use.
        Intent data = getIntent();
        selectedId = data.getStringExtra("id");
        ric = data.getStringExtra("ric");
        cropCode = data.getStringExtra("crop_code");
        varietyCode = data.getStringExtra("variety_code");
        formattedDate = data.getStringExtra("displayDate");
        String name = data.getStringExtra("name");

        if (txtCountry != null) {
            txtCountry.setText(name);
        }

        SharedPreferences pref = getSharedPreferences("UserInfo", MODE_PRIVATE);

        userKey = pref.getString("user_key", "");
        if (pref.contains("State_id")) {
            System.out.println("contains");
        }

        // Turns displayDate into the day-only updateDate. If it cannot be parsed, the rest of the
        // try block is skipped, so the "date" extra is not shown either.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);

        try {
            Date dateFormat = dateFormatter.parse(formattedDate);
            SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            updateDate = dateFormatter1.format(dateFormat);

            String date = data.getStringExtra("date");
            // Turns the "date" extra from "dd-MM-yyyy hh:mm:ss" into "dd MMM yyyy, HH:mm" for the
            // header.
            SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
            Date dateValue = input.parse(date);
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US);
            if (txtDate != null) {
                txtDate.setText(output.format(dateValue));
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }


        // Must run before any adapter is built, because it fills the min, max, avg and vol strings
        // that the adapter appends units to.
        setLabels_LanguagePrefs();

        final SharedPreferences sharedpreferences = getSharedPreferences("RICInfo",
                Context.MODE_PRIVATE);
        // A stored id under the ric key takes priority over the intent's id. Without one, the
        // intent's id is kept.
        selectedId = sharedpreferences.getString(ric, selectedId);

        String language = Profile.getInstance().getLanguageId();

        // Online, rows are fetched, saved and then read back from the database. Offline, only a
        // message is shown and the rows already cached for ric are read, using today's date.
        if (CommonMessage.isInternetOn(PriceDetailActivity.this)) {

            getPriceDetails(userKey, language, updateDate, selectedId, ric);

        } else {
            CommonMessage.noInternetConnection_Message(PriceDetailActivity.this,
                    language);

            // offline: show cached price points
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String todayDate = dateFormatter2.format(calendar.getTime());
            try {
                ArrayList<PriceInfoset> list1 = pricedb.getAllPreviousDataFromId(
                        PriceDetailActivity.this, ric, todayDate);

                mAdapter = new PriceDetailListAdapter(PriceDetailActivity.this, list1);
                mPriceDetailList.setAdapter(mAdapter);

                // Sizes the ListView to all of its rows, since the list sits inside a larger
                // layout.
                Utility.setListViewHeightBasedOnChildren(mPriceDetailList, PriceDetailActivity.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the price request and handles the reply. The progress dialog shown here is hidden on
     * the error path and at the end of the success path, even after a caught exception.
     */
    private void getPriceDetails(String userKey, String languageId, String updateDate, String selectedId, String ric) {
        // Copied into a final local so the anonymous listener can use it in its messages.
        final String languageId1 = languageId;

        showProgressBar();
        PriceServerCallWrapper.getPriceDetails(userKey, languageId, updateDate, selectedId, ric, this, TAG, new ResponseListener<PricePointList>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();

                showError(error, PriceDetailActivity.this, languageId1);

                Log.e("error-getPriceDetails", "" + error);
            }

            @Override
            public void onSuccess(PricePointList response) {

                try {
                    ArrayList<PriceInfoset> pricedblist = new ArrayList<PriceInfoset>();

                    SimpleDateFormat dateFormatter5 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                    SimpleDateFormat dateFormatter6 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                    String forrmated_date = "";
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    String todayDate = dateFormatter2.format(calendar.getTime());

                    // Status 200 carries the rows, 102 triggers the other-device-in-use message,
                    // and any other status shows the server's message.
                    if (response.getStatusCode() == 200) {

                        ArrayList<PriceInfoset> responseList = (ArrayList<PriceInfoset>) response.getResult();

                        try {
                            // Converts the 12-hour displayDate into a 24-hour "dd-MM-yyyy
                            // HH:mm:ss" timestamp for the database, so a "02:30 PM" time is stored
                            // as "14:30:00".
                            Date dateValue1 = dateFormatter5.parse(formattedDate);
                            forrmated_date = dateFormatter6.format(dateValue1);

                            // An empty database gets a plain insert and pricedblist stays as the
                            // empty list made above. Otherwise the response is merged, and
                            // pricedblist takes whatever addUpdatePricePoints returns.
                            if (pricedb.isEmpty()) {
                                Log.e("DB", "Empty");
                                pricedb.addPricePoints(PriceDetailActivity.this, responseList, forrmated_date);
                            } else {
                                //Compare Response data and db data
                                pricedblist = pricedb.addUpdatePricePoints(PriceDetailActivity.this, responseList, forrmated_date);
                            }

                            // The list is rebuilt from the database rather than from the response,
                            // so it shows both the cached rows and the merged rows for ric.
                            ArrayList<PriceInfoset> list1 = pricedb.getAllPreviousDataFromId(PriceDetailActivity.this, ric, todayDate);

                            if (list1 != null) {
                                // When the merge returned a list, the rows read back are also
                                // written back with the same timestamp after they are shown. Both
                                // branches display the same data.
                                if (pricedblist != null) {
                                    mAdapter = new PriceDetailListAdapter(PriceDetailActivity.this, list1);
                                    mPriceDetailList.setAdapter(mAdapter);
                                    Utility.setListViewHeightBasedOnChildren(mPriceDetailList, PriceDetailActivity.this);
                                    pricedb.addUpdatePricePoints(PriceDetailActivity.this, list1, forrmated_date);
                                } else {
                                    mAdapter = new PriceDetailListAdapter(PriceDetailActivity.this, list1);
                                    mPriceDetailList.setAdapter(mAdapter);
                                    Utility.setListViewHeightBasedOnChildren(mPriceDetailList, PriceDetailActivity.this);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.getStatusCode() == 102) {
                        CommonMessage.other_device_inuse_Message(PriceDetailActivity.this,
                                languageId1);
                    } else {
                        showMsg(response.getMsg());
                    }
                } catch (Exception e) {
                    CommonFunctions.log(TAG, "Exception E : " + e.toString());
                }
                hideProgressBar();
            }
        });
    }

    /**
     * Adds a localized refresh title and a price chart item. That item carries an intent with
     * "&rics=" plus ric and the crop and variety codes. It is not handled in
     * onOptionsItemSelected, so it is launched through the intent attached to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.refresh);
        item.setTitle(Translator.getLocalizedText("refresh",
                PriceDetailActivity.this, Profile.getInstance().getLanguageId()));
        // The price chart of this price point.
        menu.add(Translator.getLocalizedText("price_chart", this, Profile.getInstance().getLanguageId()))
                .setIntent(new Intent(this, PriceChartActivity.class).putExtra("rics_data", "&rics=" + ric)
                        .putExtra("crop_code", cropCode).putExtra("variety_code", varietyCode));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Refresh resets the header labels first, which removes the appended units. The new
            // adapter then adds them again. The request reuses the same updateDate, selectedId and
            // ric as onCreate.
            case R.id.refresh:

                String language1 = Profile.getInstance().getLanguageId();
                if (CommonMessage.isInternetOn(PriceDetailActivity.this)) {
                    setLabels_LanguagePrefs();

                    Log.e("Old_formattedDate", "" + formattedDate);

                    getPriceDetails(userKey, language1, updateDate, selectedId, ric);

                } else {
                    CommonMessage.noInternetConnection_Message(
                            PriceDetailActivity.this, language1);
                }

                return true;
            // The up arrow in the action bar simply closes this screen.
            case android.R.id.home:

                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets the title, the last-update line and the column labels in the current language, then
     * saves the plain header texts for the adapter.
     */
    private void setLabels_LanguagePrefs() {

        String languageId2 = Profile.getInstance().getLanguageId();

        String localisedDate = "";
        // The last-update time comes from displayDate. If that fails to parse, the current time is
        // shown instead.
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);

            Date date = dateFormatter.parse(formattedDate);

            localisedDate = DateUtil.getLocalisedDate(date, languageId2, DateUtil.LOCALE_dd_MMMM_hh_mm_a);
        } catch (Exception e) {
            Date d = new Date();
            localisedDate = DateUtil.getLocalisedDate(d, languageId2, DateUtil.LOCALE_dd_MMMM_hh_mm_a);
        }

        setTitle(Translator.getLocalizedText("price_detail",
                PriceDetailActivity.this, languageId2));

        // For the "MH" language the date comes before the "last update" text. For every other
        // language it comes after.
        if (languageId2.equalsIgnoreCase("MH")) {
            mTxtLastUpdate.setText(localisedDate + " " + Translator.getLocalizedText("lastupdate",
                    PriceDetailActivity.this, languageId2));
        } else {
            mTxtLastUpdate.setText(Translator.getLocalizedText("lastupdate",
                    PriceDetailActivity.this, languageId2) + " " + localisedDate);
        }

        mTxtDetailAvg.setText(Translator.getLocalizedText("avg",
                PriceDetailActivity.this, languageId2));
        mTxtDetailMax.setText(Translator.getLocalizedText("max",
                PriceDetailActivity.this, languageId2));
        mTxtDetailMin.setText(Translator.getLocalizedText("min",
                PriceDetailActivity.this, languageId2));
        mTxtDetailVol.setText(Translator.getLocalizedText("volume",
                PriceDetailActivity.this, languageId2));
        mTxtDetailDate.setText(Translator.getLocalizedText("date",
                PriceDetailActivity.this, languageId2));

        // deleteSelected_msg is only filled for languages other than "EN". For "EN" it keeps its
        // earlier value, which starts empty.
        if (!languageId2.equalsIgnoreCase("EN")) {
            deleteSelected_msg = Translator.getLocalizedText("removeselected_price_point",
                    PriceDetailActivity.this, languageId2);
        }

        yes_msg = Translator.getLocalizedText("yes", PriceDetailActivity.this,
                languageId2);
        no_msg = Translator.getLocalizedText("no", PriceDetailActivity.this,
                languageId2);

        // Taken from the views just set, so these fields hold the labels without units.
        avg = mTxtDetailAvg.getText().toString();
        min = mTxtDetailMin.getText().toString();
        max = mTxtDetailMax.getText().toString();
        vol = mTxtDetailVol.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Starts a timed analytics event with the crop and variety codes. onPause ends it by the
        // same event name, so the two names must stay identical.
        RMLAppFlurryAgent.logTimedEventWithParam("Price Detail Accessed.",
                FlurryUtil.addParam(
                        FlurryUtil.addParam(null
                                , "CROP", cropCode), "VARIETY", varietyCode));

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RMLAppFlurryAgent.endTimedEvent("Price Detail Accessed.");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Draws the rows for ric. The rows that hold the grade "C" or "NA" show their text in place of
     * the numbers.
     */
    private class PriceDetailListAdapter extends BaseAdapter {

        private Activity activity;

        LayoutInflater inflater = null;

        /**
         * The sort below works in place on the list passed in, so the caller's list is reordered
         * too. arraylist1 is a copy in the same order, and the other methods read from it.
         */
        ArrayList<PriceInfoset> arraylist = new ArrayList<>();
        ArrayList<PriceInfoset> arraylist1 = new ArrayList<>();

        PriceDetailListAdapter(PriceDetailActivity activity,
                               ArrayList<PriceInfoset> arraylist) {

            this.activity = activity;

            this.arraylist = arraylist;

            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Compares display dates as strings in descending order, so the order is textual
            // rather than by parsed date.
            Collections.sort(this.arraylist, new Comparator<PriceInfoset>() {
                public int compare(PriceInfoset d1, PriceInfoset d2) {
                    // newest display date first
                    return d2.getDisplayDate().compareTo(d1.getDisplayDate());
                }
            });

            for (int i = 0; i < this.arraylist.size(); i++) {

                arraylist1.add(this.arraylist.get(i));

            }
            Log.e("Count:", "" + arraylist.size());
        }

        @Override
        public int getCount() {
            return arraylist1.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself, not the row object.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Makes sure units are appended to the headers only once for each adapter. Each refresh
         * resets the labels and builds a new adapter, so the units appear exactly once.
         */
        private boolean unitsSet = false;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            View view;

            // A new row view is inflated and its child views are cached in a ViewHolder tag. A
            // recycled row view reuses the cached holder.
            if (convertView == null) {

                holder = new ViewHolder();

                view = inflater.inflate(R.layout.price_detail_item, null);

                holder.txtmin = (TextView) view.findViewById(R.id.mintxt);
                holder.txtmax = (TextView) view.findViewById(R.id.maxtxt);
                holder.txtavg = (TextView) view.findViewById(R.id.avgtxt);
                holder.flag_msg = (TextView) view.findViewById(R.id.flag_msg);

                holder.min = (LinearLayout) view.findViewById(R.id.minlay);
                holder.max = (LinearLayout) view.findViewById(R.id.maxlay);
                holder.avg = (LinearLayout) view.findViewById(R.id.avglay);

                holder.txtmin_rs = (TextView) view.findViewById(R.id.mintxt_rs);
                holder.txtmax_rs = (TextView) view.findViewById(R.id.maxtxt_rs);
                holder.txtavg_rs = (TextView) view.findViewById(R.id.avgtxt_rs);

                holder.txtdate = (TextView) view.findViewById(R.id.datetxt);
                holder.txtvol = (TextView) view.findViewById(R.id.voltxt);

                view.setTag(holder);

            } else {

                view = convertView;

                holder = (ViewHolder) view.getTag();

            }

            // Loads the currency typeface from assets on every getView call and applies it to the
            // three currency labels.
            Typeface Rupee = Typeface.createFromAsset(getAssets(), "rupee_foradian.ttf");
            holder.txtmin_rs.setTypeface(Rupee);
            holder.txtmax_rs.setTypeface(Rupee);
            holder.txtavg_rs.setTypeface(Rupee);

            holder.txtmin_rs.setText(getResources().getString(R.string.rs));
            holder.txtmax_rs.setText(getResources().getString(R.string.rs));
            holder.txtavg_rs.setText(getResources().getString(R.string.rs));

            //only set units once, otherwise these values are overwritten
            if (position == 0 && !unitsSet) {
                unitsSet = true;
                // Takes the price unit and volume unit from the first row after sorting. It
                // assumes every row uses the same units.
                mTxtDetailMin.setText(min + "\n " + arraylist1.get(0).getPunit());
                mTxtDetailMax.setText(max + "\n " + arraylist1.get(0).getPunit());
                mTxtDetailAvg.setText(avg + "\n " + arraylist1.get(0).getPunit());
                mTxtDetailVol.setText(vol + "\n " + arraylist1.get(0).getVunit());
            }

            // These rows hide every number and currency view and show the row's text instead. The
            // text spans four columns, maxItemWidth * 4, next to the one-column date.
            if (arraylist1.get(position).getGrade().equalsIgnoreCase("C") ||
                    arraylist1.get(position).getGrade().equalsIgnoreCase("NA")) {
                holder.txtmin.setVisibility(View.GONE);
                holder.flag_msg.setVisibility(View.VISIBLE);
                holder.flag_msg.setText(arraylist1.get(position).getText());

                holder.txtmin_rs.setVisibility(View.GONE);
                holder.txtmax_rs.setVisibility(View.GONE);
                holder.txtavg_rs.setVisibility(View.GONE);
                holder.txtvol.setVisibility(View.GONE);

                holder.txtmin.setVisibility(View.GONE);
                holder.txtmax.setVisibility(View.GONE);
                holder.txtavg.setVisibility(View.GONE);

                holder.flag_msg.setWidth(maxItemWidth * 4);

                holder.txtdate.setWidth(maxItemWidth);

            } else {
                // Visibility is set again here because a recycled row view may have been hidden by
                // the grade branch above.
                holder.min.setMinimumWidth(maxItemWidth - 20);
                holder.max.setMinimumWidth(maxItemWidth - 20);
                holder.avg.setMinimumWidth(maxItemWidth - 20);
                holder.txtvol.setMinimumWidth(maxItemWidth);
                holder.txtdate.setMaxWidth(maxItemWidth);

                holder.flag_msg.setVisibility(View.GONE);
                holder.txtmin.setVisibility(View.VISIBLE);
                holder.txtmax.setVisibility(View.VISIBLE);
                holder.txtavg.setVisibility(View.VISIBLE);
                holder.txtvol.setVisibility(View.VISIBLE);
                holder.txtmin_rs.setVisibility(View.VISIBLE);
                holder.txtmax_rs.setVisibility(View.VISIBLE);
                holder.txtavg_rs.setVisibility(View.VISIBLE);

                // An empty low, high or average hides the currency symbol and clears that value.
                if (arraylist1.get(position).getLow().equalsIgnoreCase("")) {
                    holder.txtmin_rs.setVisibility(View.GONE);
                    holder.txtmin.setText("");
                } else {
                    holder.txtmin.setText(arraylist1.get(position).getLow());
                }

                if (arraylist1.get(position).getHigh().equalsIgnoreCase("")) {
                    holder.txtmax_rs.setVisibility(View.GONE);
                    holder.txtmax.setText("");
                } else {
                    holder.txtmax.setText(arraylist1.get(position).getHigh());
                }

                if (arraylist1.get(position).getAverage().equalsIgnoreCase("")) {
                    holder.txtavg_rs.setVisibility(View.GONE);
                    holder.txtavg.setText("");
                } else {
                    holder.txtavg.setText(arraylist1.get(position).getAverage());
                }

                if (arraylist1.get(position).getArrival().length() == 1) {
                    holder.txtvol.setText(arraylist1.get(position).getArrival());
                } else {
                    holder.txtvol.setText(arraylist1.get(position).getArrival());
                }
            }

            // Converts the creation time from "dd-MM-yyyy HH:mm:ss" to a short "dd/MM/yy" date. If
            // parsing fails, the raw creation time string is shown instead.
            try {
                SimpleDateFormat dateFormatter3 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

                System.out.println(arraylist1.get(position).getCreationtime());

                Date dateValue = dateFormatter3.parse(arraylist1.get(position).getCreationtime());

                SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd/MM/yy", Locale.US);

                String display_date = dateFormatter2.format(dateValue);

                holder.txtdate.setText(display_date);
            } catch (ParseException e1) {

                e1.printStackTrace();
                holder.txtdate.setText(arraylist1.get(position).getCreationtime());
            }

            return view;
        }

    }

    /**
     * Parses a "dd-MM-yyyy" string with the default locale and returns it as a localized day and
     * month. If parsing fails, null is passed on to DateUtil.
     */
    String getDateString(String datestring) {
        SimpleDateFormat inputSDF = new SimpleDateFormat("dd-MM-yyyy");
        Date tempDate = null;
        try {
            tempDate = inputSDF.parse(datestring);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateUtil.getLocalisedDate(tempDate, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MMMM);
    }

    /**
     * Caches one row's child views. The min, max and avg layouts each wrap a value and its
     * currency label, and flag_msg replaces them for rows with the grade "C" or "NA".
     */
    public static class ViewHolder {
        TextView txtmin;
        TextView txtmax;
        TextView txtmin_rs;
        TextView txtmax_rs;
        TextView txtavg;
        TextView txtavg_rs;
        TextView txtdate;
        TextView txtvol;
        LinearLayout min;
        LinearLayout max;
        LinearLayout avg;
        TextView flag_msg;
    }
}
