/*
 * Shows a crop's disease time table as a column of cards, split into upcoming and past entries.
 * The fetch runs once per view. It is started by onCreateView or setUserVisibleHint, whichever
 * first sees the page visible with its view created. A server success caches the list in the
 * offline database under the crop code and then renders it; a failure renders the cached copy with
 * an offline notice. Rendering parses each entry's date, sorts each group and appends label and
 * entry cards to one container. Nothing here clears that container, so each render adds to what is
 * already shown.
 */
package com.bridalin.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.DatabaseHandler.OfflineDataDBHandler;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.CropDiseaseInfoset;
import com.bridalin.Model.CDOfflineData;
import com.bridalin.Pojo.CropDoc.CDAdviseTimeTable;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CropDoctorServerCallWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CropDiseaseTimeTableFragment extends AppBaseFragment {

    /**
     * Serves both as the request tag passed to the server call and as the page name stored with
     * the offline record.
     */
    public static final String TAG = CropDiseaseTimeTableFragment.class.getSimpleName();

    private LinearLayout llTimeTableParent;
    private Context mContext;

    /**
     * Both values come from the fragment arguments in onCreateView and feed the request; the crop
     * code also forms the offline cache key.
     */
    private String sowingDate = null;
    private String cropCode = null;
    private TextView tvOfflineMsg;
    /**
     * Set once the first fetch for the current view starts, so later visibility changes do not
     * fetch or append the cards again.
     */
    private boolean isTimeTableFragmentLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_table_list, container, false);
        mContext = getActivity();
        llTimeTableParent = (LinearLayout) view.findViewById(R.id.linearLayoutTimeTable);
        tvOfflineMsg = (TextView) view.findViewById(R.id.textOfflineModeCDTT);
        // The offline notice stays hidden until a fetch fails, and a later success hides it again.
        tvOfflineMsg.setText(Translator.getLocalizedText("currently_offline", mContext, Profile.getInstance().getLanguageId()));
        tvOfflineMsg.setVisibility(View.GONE);

        Bundle bundle = this.getArguments();
        cropCode = bundle.getString("crop_code");
        sowingDate = bundle.getString("sowing_date");
        // Only the text before the first space is shown, so a date followed by a time shows just
        // its date part; a null or empty value leaves the label as laid out.
        if (!TextUtils.isEmpty(sowingDate)) {
            ((TextView) view.findViewById(R.id.textViewTTSowingDate))
                    .setText(Translator.getTextSowingDate(mContext, Profile.getInstance().getLanguageId()) + " : " + sowingDate.split(" ")[0]);
        }

        // Reset so that a recreated view fetches again. If the page is already visible the fetch
        // starts here; otherwise setUserVisibleHint starts it once the page is shown.
        isTimeTableFragmentLoaded = false;
        if (getUserVisibleHint()) {
            getCropDocTimeTableData(mContext, cropCode, false, true, sowingDate);
            isTimeTableFragmentLoaded = true;
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only the first time the page becomes visible with its view created; every other
        // call, including hide events, just logs.
        if (isVisibleToUser && !isTimeTableFragmentLoaded && getView() != null) {
            getCropDocTimeTableData(mContext, cropCode, false, true, sowingDate);
            Log.e("RML", "CropDiseaseTimeTableFragment Visible");
            isTimeTableFragmentLoaded = true;
        } else {
            Log.e("RML", "CropDiseaseTimeTableFragment already visible");
        }
    }

    private void getCropDocTimeTableData(final Context context, final String cropCode, boolean isOnline, boolean isLoading, String sowingDate) {
        // Both callbacks below hide this progress bar before showing the offline notice or
        // rendering anything.
        showProgressBar();
        CropDoctorServerCallWrapper.getCropDocAdviseTimeTable(context, cropCode, sowingDate, TAG, new ResponseListener<CDAdviseTimeTable>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressBar();
                Log.e("err-getCropDocTimeTable", String.valueOf(error.getMessage()));
                tvOfflineMsg.setVisibility(View.VISIBLE);
                loadData(getTTOfflineData(mContext, cropCode));
            }

            @Override
            public void onSuccess(CDAdviseTimeTable cdAdviseTimeTable) {
                Log.e("resp-getCropDocTimeTble", cdAdviseTimeTable.toString());
                hideProgressBar();
                tvOfflineMsg.setVisibility(View.GONE);
                // Only status 200 is cached and rendered; any other status shows the server
                // message and adds no cards.
                if (cdAdviseTimeTable.getStatusCode() == 200) {
                    List<CropDiseaseInfoset> cropDiseaseInfosets = cdAdviseTimeTable.getResult();
                    // Cached before rendering, so a later failed fetch for this crop falls back to
                    // this latest list.
                    addDataToOffline(cropDiseaseInfosets);
                    loadData(cropDiseaseInfosets);
                } else {
                    showMsg(cdAdviseTimeTable.getMsg());
                }
            }
        });
    }

    /**
     * Appends a label card and then entry cards for each non-empty group, upcoming first. A null
     * or empty list yields one card holding the localized no-pending title and text. If no entry
     * has a parseable date, both groups are empty and nothing is appended at all.
     */
    private void loadData(List<CropDiseaseInfoset> cropDiseaseInfosets) {
        if (cropDiseaseInfosets != null && !cropDiseaseInfosets.isEmpty()) {
            List filteredAndSorteddata = getFilteredAndSortedList(cropDiseaseInfosets, 15);
            // Index 0 holds the upcoming group and index 1 the past group, matching the order
            // getFilteredAndSortedList adds them.
            List<CropDiseaseInfoset> futureSubList = (List<CropDiseaseInfoset>) filteredAndSorteddata.get(0);
            List<CropDiseaseInfoset> currSubList = (List<CropDiseaseInfoset>) filteredAndSorteddata.get(1);

            if (futureSubList != null && !futureSubList.isEmpty()) {
                appendLabelCards(Translator.getUpcomingActivitiesText(mContext, Profile.getInstance().getLanguageId()));
                appendCardsWithTextView(futureSubList, false);
            }

            if (currSubList != null && !currSubList.isEmpty()) {
                appendLabelCards(Translator.getPastActivitiesText(mContext, Profile.getInstance().getLanguageId()));
                appendCardsWithTextView(currSubList, true);
            }


        } else {
            addACard(
                    Translator.getLocalizedText("No_PendingTitle", mContext, Profile.getInstance().getLanguageId()),
                    Translator.getLocalizedText("No_PendingText", mContext, Profile.getInstance().getLanguageId()),
                    ""
            );
        }
    }

    /**
     * Returns only the sorted upcoming group. It gives null for a null or empty input, and an
     * empty list when no entry's date lies after the current time.
     */
    public static List<CropDiseaseInfoset> getUpcomingList(List<CropDiseaseInfoset> cropDiseaseList) {
        if (cropDiseaseList != null && !cropDiseaseList.isEmpty()) {
            return (List<CropDiseaseInfoset>) getFilteredAndSortedList(cropDiseaseList, 15).get(0);
        }
        return null;
    }

    /**
     * Adds a heading row of 18dp text above a group of entry cards.
     */
    public void appendLabelCards(String labelText) {
        CardView cardView = new CardView(mContext);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        LLParams.setMargins(dpToPx(10), dpToPx(0), dpToPx(8), dpToPx(0));
        cardView.setLayoutParams(LLParams);
        cardView.setContentPadding(0, 0, 0, 0);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.CD_BACKGROUND_COLOR));
        cardView.setCardElevation(0);

        LinearLayout verticalParams = new LinearLayout(mContext);
        verticalParams.setLayoutParams(LLParams);
        verticalParams.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(mContext);
        textView.setLayoutParams(LLParams);
        if (!TextUtils.isEmpty(labelText)) {
            textView.setText(labelText);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.CD_TIMETABLE_TEXT_COLOR));
        // This same params object is already set on the inner layout and the text view, so the
        // later 5dp margins apply to those views too, not only to the text.
        LLParams.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        verticalParams.addView(textView);

        llTimeTableParent.addView(verticalParams);
    }

    /**
     * Upcoming entries are added in sorted order and past entries from the last sorted item back
     * to the first, so the two groups run in opposite directions.
     */
    public void appendCardsWithTextView(List<CropDiseaseInfoset> cropDiseaseList, boolean isCurrent) {
        if (!isCurrent) {
            for (int i = 0, len = cropDiseaseList.size(); i < len; i++) {
                addACard(
                        cropDiseaseList.get(i).getImgUrl(),
                        cropDiseaseList.get(i).getDiseaseName(),
                        cropDiseaseList.get(i).getMonths()
                );
            }
        } else {
            for (int i = cropDiseaseList.size() - 1; i > -1; i--) {
                addACard(
                        cropDiseaseList.get(i).getImgUrl(),
                        cropDiseaseList.get(i).getDiseaseName(),
                        cropDiseaseList.get(i).getMonths()
                );
            }
        }
    }

    /**
     * Builds one elevated card with two text lines: the first argument in 16dp text above the
     * second in 15dp text, and a null or empty argument leaves its line blank. Entry cards pass
     * the entry's date field first; the no-pending card passes its title first.
     */
    private void addACard(String date, String disease, String cropStage) {
        CardView cardView = new CardView(mContext);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // One params object with 8dp side and 3dp vertical margins is shared by the card, its
        // inner layout and both text views.
        LLParams.setMargins(dpToPx(8), dpToPx(3), dpToPx(8), dpToPx(3));
        cardView.setLayoutParams(LLParams);
        cardView.setContentPadding(15, 15, 15, 15);
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.CD_BACKGROUND_COLOR));
        cardView.setCardElevation(6);

        LinearLayout verticalParams = new LinearLayout(mContext);
        verticalParams.setLayoutParams(LLParams);
        verticalParams.setOrientation(LinearLayout.VERTICAL);

        TextView textViewDate = new TextView(mContext);
        textViewDate.setLayoutParams(LLParams);
        if (!TextUtils.isEmpty(date)) {
            textViewDate.setText(date);
        }
        textViewDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textViewDate.setTextColor(ContextCompat.getColor(mContext, R.color.CD_GRAY_COLOR));
        verticalParams.addView(textViewDate);

        TextView textViewDisease = new TextView(mContext);
        textViewDisease.setLayoutParams(LLParams);
        if (!TextUtils.isEmpty(disease)) {
            textViewDisease.setText(disease);
        }
        textViewDisease.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textViewDisease.setTextColor(ContextCompat.getColor(mContext, R.color.CD_GRAY_COLOR));
        verticalParams.addView(textViewDisease);

        cardView.addView(verticalParams);
        llTimeTableParent.addView(cardView);
    }


    public int dpToPx(int size) {
        // Scales by logical density; with density 2, 10 becomes 20 px.
        return CommonFunctions.dpToPx(size, mContext);
    }

    /**
     * Serializes the list to JSON and stores it in the CropDocOffline store under the crop code
     * plus "-TT", the key getTTOfflineData reads back. For crop code X the key is X-TT. Any
     * failure is printed and ignored, so rendering still goes ahead.
     */
    private void addDataToOffline(List<CropDiseaseInfoset> responseList) {
        try {
            String json = new Gson().toJson(responseList);
            CDOfflineData cdOfflineData = new CDOfflineData();
            cdOfflineData.setKey(cropCode + "-TT");
            cdOfflineData.setPage(TAG);
            cdOfflineData.setResponse(json);
            OfflineDataDBHandler.getInstance(mContext).addOfflineData("CropDocOffline", cdOfflineData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the cached JSON for the crop back into a list. Returns null when there is no record,
     * when the stored response is empty, or when reading or parsing throws.
     */
    public static List<CropDiseaseInfoset> getTTOfflineData(Context context, String cropCode) {
        try {
            CDOfflineData cdOfflineData = OfflineDataDBHandler.getInstance(context).getCDOfflineData("CropDocOffline", cropCode + "-TT");
            if (cdOfflineData != null && !TextUtils.isEmpty(cdOfflineData.getResponse())) {
                String json = cdOfflineData.getResponse();
                Log.e("RML", "Cached result " + cdOfflineData.getKey() + " " + json);
                return new Gson().fromJson(json, new TypeToken<ArrayList<CropDiseaseInfoset>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Returns [upcoming, past]; each item's image URL field carries its date
    static List getFilteredAndSortedList(List<CropDiseaseInfoset> cropDiseaseInfosets, int days) {

        // Holds exactly two lists in a fixed order, upcoming then past.
        List finalData = new ArrayList<>();
        List<CropDiseaseInfoset> currDiseaseinfosets = new ArrayList<>();
        List<CropDiseaseInfoset> futureDiseaseinfosets = new ArrayList<>();


        // Dates must be day-month-year joined by dashes. A null or unparseable value leaves date
        // null, and that entry is dropped from both groups.
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        for (CropDiseaseInfoset cropDiseaseInfoset : cropDiseaseInfosets) {
            String dateStr = cropDiseaseInfoset.getImgUrl();
            System.out.println("Date Str " + dateStr);
            Date date = null;
            if (dateStr != null) {
                try {
                    date = sdf.parse(dateStr);
                    System.out.println("Date " + date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (date != null) {
                // The parsed date is stored on the entry itself.
                cropDiseaseInfoset.setDate(date);
                long distDate = date.getTime() - System.currentTimeMillis();
                System.out.println("Time Diff " + distDate);

                // Only dates strictly after the current instant count as upcoming. The format
                // carries no time, so an entry dated today parses to midnight, which is already
                // behind the current time, and lands in past.
                if (distDate > 0) {
                    futureDiseaseinfosets.add(cropDiseaseInfoset);
                    System.out.println("Adding to upcoming" + distDate);
                } else {
                    currDiseaseinfosets.add(cropDiseaseInfoset);
                    System.out.println("Adding to past" + distDate);
                }
            }
        }

        // Each group is sorted by CropDiseaseInfoset's own ordering.
        Collections.sort(currDiseaseinfosets);
        Collections.sort(futureDiseaseinfosets);

        finalData.add(futureDiseaseinfosets);
        finalData.add(currDiseaseinfosets);
        System.out.println("Returning " + finalData);
        return finalData;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("RML", "Time Table fragment resumed...");
    }
}
