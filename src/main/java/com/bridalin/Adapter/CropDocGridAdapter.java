/*
 * Drives a RecyclerView grid of crop doctor cards: one card per crop item, followed by an "add
 * crop" card unless the first item carries the placeholder crop code. Each crop card switches
 * between a read-only view and an editor; the edit button toggles Edit/Cancel, and the identify
 * button doubles as Save while editing. Tapping the title, irrigation type or farm unit starts a
 * flow: the server fetches a list, a single-choice dialog opens, and selectedItem records the
 * pick. Because a dialog answers later, the click first stores its row in the shared fields
 * mViewHolder, mCropDocItem and position, and the pick lands in the mSelected fields. Save
 * validates the editors, builds mUpdatedJsonObject and, if isDataChanged is set, calls
 * linkFarmToCD and then updateCropData, which reloads the whole grid through the fragment.
 */
package com.bridalin.Adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bridalin.Activities.CropDiseaseActivity;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Dialog.FarmListDialog;
import com.bridalin.Fragments.CropDoctorGridFragment;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Helper.VolleyErrorHelper;
import com.bridalin.Infosets.CropDocTileItemInfoset;
import com.bridalin.Infosets.FarmListInfoset;
import com.bridalin.Infosets.GeneralTileItemInfoset;
import com.bridalin.Infosets.IrrigationInfoset;
import com.bridalin.Infosets.LandUnitInfoset;
import com.bridalin.Pojo.CropDoc.MetaCrop;
import com.bridalin.Pojo.Profile.IrrigationData;
import com.bridalin.Pojo.Profile.LandUnitData;
import com.bridalin.Pojo.TimelineView.TimelineActions;
import com.bridalin.fontClasses.MyTextView;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.CropDoctorServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.ProfileServerCallWrapper;
import com.bridalin.network.ServerCallWrapper.TimelineViewServerCallWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two view types: crop cards built by CropItemViewHolder and the trailing add-crop card
 * built by AddCropViewHolder. Mode flags, such as Edit/Cancel and Identify/Save, are kept as names
 * on the MyTextView buttons rather than in fields.
 */
public class CropDocGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Doubles as the request tag passed to every server call made here.
     */
    public static final String TAG = CropDocGridAdapter.class.getSimpleName();
    private static final int VIEW_CROP_ITEM = 0;
    private static final int VIEW_ADD_ITEM = 1;
    /**
     * A crop code that marks a placeholder tile. Such a tile gets a clickable title, which opens
     * the farm list. It is refused by the identify and image actions, and when it sits first in
     * the list, getItemCount drops the add-crop card.
     */
    private static final String DUMMY_CROP = "CA156";
    private final Context mContext;
    private String user_key;
    private String baseUrl;
    /**
     * Image URL for the add-crop card, built in the constructor by appending the "sc_url"
     * preference to baseUrl.
     */
    private String scUrl = "";
    private String state_id;
    private String Language_id;
    /**
     * Crop change limit from the "crop_change_restriction" preference. processUpdatedCrop compares
     * it as a string and also parses it as an int, so a non-numeric value makes that check throw.
     */
    private String MAX_ALLOWED = "";
    /**
     * Overwritten on every crop-card bind with that item's changed count, so it reflects the row
     * bound last, not necessarily the row being edited.
     */
    private String CHANGED_TIMES = "";

    /**
     * The "current" item. onBindViewHolder, setEditButton, the title and edit clicks, the list
     * builders and makeUpdatedJsonDataObject all reassign it, and later steps read whatever was
     * assigned last.
     */
    private CropDocTileItemInfoset mCropDocItem;

    private List<GeneralTileItemInfoset> metaCropList = new ArrayList<>();
    private List<LandUnitInfoset> landUnitList = null;
    private List<IrrigationInfoset> irrigationList = null;
    /**
     * Row that dialog results are written into. Each bind sets it, and each field click sets it
     * again just before its async fetch, so the pick returns to the row that was tapped.
     */
    private RecyclerView.ViewHolder mViewHolder;
    private CropDoctorGridFragment fragment;
    /**
     * Pending edits from the dialogs and date picker. An empty string means "no new pick", and
     * makeUpdatedJsonDataObject then falls back to the view's stored name or to the item's value.
     * revertToDefaults clears all six.
     */
    private String mSelectedIrrigationType = "";
    private String mSelectedFarmUnit = "";
    private String mSelectedFarmUnitId;
    private String mSelectedMetaCropName = "";
    private String mSelectedMetaCropId = "";
    private String mSelectedSowingDate = "";
    /**
     * Request body built by makeUpdatedJsonDataObject on Save and sent by updateCropData only
     * after linkFarmToCD succeeds.
     */
    private JSONObject mUpdatedJsonObject = new JSONObject();
    private JSONObject mResponseObject;
    /**
     * Gates the server calls on Save. Any pick that differs from the stored value sets it, and so
     * does any date pick or an edited seed variety or farm size. Only revertToDefaults clears it.
     */
    private boolean isDataChanged = false;
    /**
     * Recreated as "now" on every sowing-date bind, so the date picker always opens on today's
     * date, not on the stored sowing date.
     */
    private Calendar sowingDateCalender;
    private String[] meta_crop_string_list;
    private String[] meta_crop_string_id_list;
    private String[] farm_unit_arr;
    private String[] farm_unit_id_list;
    private String[] irrigation_arr;
    private String[] irrigation_id_list;

    private ProgressDialog mProgressDialog;

    /**
     * Row index for the pending list fetch, with -1 meaning none yet. lastPosition is used only by
     * getMetaCropsData to decide when to refresh the whole grid.
     */
    private int position = -1, lastPosition = -1;
    /**
     * Preselected indexes for the single-choice dialogs. They keep their value between calls, and
     * a list build overwrites one only when an id matches the current item.
     */
    private int meta_crop_item;
    private int farm_unit_item;
    private int irrigation_item;
    private FarmListDialog listDialog = null;
    /**
     * Farm picked in FarmListDialog. changeCrop, setFarmDetails and linkFarmToCD read it. Nothing
     * here clears it once set.
     */
    private FarmListInfoset selectedFarmInfoset = null;
    /**
     * The caller's list itself. The constructor sorts this same instance in place, so the caller
     * sees the new order too.
     */
    private final ArrayList<CropDocTileItemInfoset> items;

    /**
     * Reads settings from the "UserInfo" preferences and the Profile singleton once, so a later
     * change of language or state shows only after a new adapter is built.
     */
    public CropDocGridAdapter(Context context, ArrayList<CropDocTileItemInfoset> items, CropDoctorGridFragment fragment) {
        mContext = context;
        this.items = items;
        SharedPreferences pref = mContext.getSharedPreferences("UserInfo", 0); // 0 - for private mode

        // Image URLs are built as UtilPushNotification.BASE_URL plus the "base_url_crop_doc" path.
        // setBackgroundImage and changeCrop then append "<IMG_NAME>.jpg".
        baseUrl =UtilPushNotification.BASE_URL+pref.getString("base_url_crop_doc", "");
        scUrl = baseUrl+pref.getString("sc_url", "");

        Language_id = Profile.getInstance().getLanguageId();
        state_id = Profile.getInstance().getStateId();
        pref.getString("call_number", "");
        MAX_ALLOWED = pref.getString("crop_change_restriction", "");
        user_key = Profile.getInstance().getUserKey();
        this.fragment = fragment;

        // Created here so that hideProgressDialog can call isShowing even before
        // showProgressDialog has replaced it.
        mProgressDialog = new ProgressDialog(mContext);
        // Items available offline come first
        Collections.sort(this.items, new Comparator<CropDocTileItemInfoset>()
        {
            // Boolean.compare exists on Android only from API level 19, hence the annotation.
            @TargetApi(19)
            public int compare(CropDocTileItemInfoset left, CropDocTileItemInfoset right) {
                // Swapping the arguments reverses the natural false-before-true order.
                // Collections.sort is stable, so items keep their relative order within each
                // group.
                return Boolean.compare(right.isOffline(),left.isOffline());
            }
        });
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other view type, but getItemViewType only returns the two handled
        // here.
        RecyclerView.ViewHolder viewHolder = null;
        View contactView = null;

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflate the layout according to the view type
        switch (viewType) {
            case VIEW_CROP_ITEM:
                 contactView = inflater.inflate(R.layout.crop_doc_item, parent, false);
                viewHolder = new CropItemViewHolder(contactView);
                break;
            case VIEW_ADD_ITEM:
                contactView = inflater.inflate(R.layout.item_add_more_crop, parent, false);
                viewHolder = new AddCropViewHolder(contactView);
                break;

        }
         // Return a new holder instance
        return viewHolder;
    }

    /**
     * Counts the add-crop card as an extra row. For example, three normal items give four rows. A
     * null or empty list still shows one row, the add card. When the first item is the placeholder
     * crop, the count equals the item count and no add card appears.
     */
    @Override
    public int getItemCount() {
        if(items==null||items.isEmpty())
            return 1;
        else
        {
            if(items.get(0).getCrop_code().equals(DUMMY_CROP)) {
                return items.size();
            } else {
                return items.size() + 1;
            }
        }

     }

    @Override
    public int getItemViewType(int position) {
        // The add card is the row just past the last item. Its index equals items.size(), so it
        // can appear only when getItemCount adds that extra row.
        if(items != null &&  position == items.size())
        {
            return VIEW_ADD_ITEM;
        }
        else
        {
            return VIEW_CROP_ITEM;
        }
    }

    /**
     * Lets OnItemClickListener read an item by the position it captured at bind time.
     */
    public CropDocTileItemInfoset getItem(int position) {
        return items.get(position);
    }

    // binds the data to the CardView/ViewHolder
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Update the view holder reference
        mViewHolder = holder;

        // Get the data model based on position
        int itemViewType = getItemViewType(position);

        // The setters below run in a fixed order. setFarmHeaderTextView shows the read-only views
        // first, and setEditButton resets the button names to Edit/Identify, so a recycled holder
        // left in edit mode comes back read-only.
        if (itemViewType == VIEW_CROP_ITEM) {
            final CropDocTileItemInfoset item = items.get(position);
            // update the Crop data model with latest item
            mCropDocItem  = item;
            // Set current crops changed times
            CHANGED_TIMES = mCropDocItem.getChanged_times();
            // The title is "farm - crop" when a farm name is present. For example, farm "North"
            // and crop "Wheat" give "North - Wheat". Without a farm name, it is just the crop
            // name.
            String farmName = mCropDocItem.getFarm_name();
            if(TextUtils.isEmpty(farmName))
                farmName  = item.getCropName();
            else
                farmName = farmName + " - " + item.getCropName();
            // Set TextView Title
            ((CropItemViewHolder) holder).title.setText(farmName);
            ((CropItemViewHolder) holder).details_cd_text_view.setText(Translator.getIdentifyDiseaseText(mContext, Language_id));

            // Set other data members to components
            if (item.getCrop_code().equals(DUMMY_CROP)) {
                // To be clickable
                // Set Title Click Listener
                setTitleTextView(holder, item, position);
                // Show Drop Down Image
                ((CropItemViewHolder) holder).dropDownImage.setVisibility(View.VISIBLE);
                // Hide Identify Text
                ((CropItemViewHolder) holder).details_cd_text_view.setVisibility(View.INVISIBLE);
                // Show Identify Disease Button
                ((CropItemViewHolder) holder).btnIdentifyDisease.setVisibility(View.VISIBLE);
                // Show Edit Button
                ((CropItemViewHolder) holder).edit.setVisibility(View.VISIBLE);

                ((CropItemViewHolder) holder).title.setClickable(true);
            } else {
                // To be non clickable
                // Hide Drop Down Image
                ((CropItemViewHolder) holder).dropDownImage.setVisibility(View.GONE);
                // Show Identify Text
                ((CropItemViewHolder) holder).details_cd_text_view.setVisibility(View.VISIBLE);
                // Hide Identify Disease Button
                ((CropItemViewHolder) holder).btnIdentifyDisease.setVisibility(View.INVISIBLE);
                // Hide Edit Button
                ((CropItemViewHolder) holder).edit.setVisibility(View.INVISIBLE);
                ((CropItemViewHolder) holder).title.setClickable(false);
            }
            // Set textView Farm details..
            setFarmHeaderTextView(holder);
            // Set Edit Button and Save Button
            setEditButton(holder, position, item);
            // Set Identify Disease Button
            setIdentifyDiseaseButton(holder, position);
            // Set Farm Size and Unit Text View
            setFarmSizeAndUnitTextView(holder, item, position);
            // Set EditText Irrigation Type
            setIrrigationTextView(holder, item, position);
            //Set EditText Sowing Date
            setSowingDateTextView(holder, item);
            // Set Seed Variety EditText
            setSeedVarietyTextView(holder, item);
            // Set ImageView
            setBackgroundImage(holder, item);

            ((CropItemViewHolder)holder).cardView.setOnClickListener(new OnItemClickListener(position));
            // Show the offline label only for items not available offline
            if(mCropDocItem.isOffline())
                ((CropItemViewHolder)holder).textOffline.setVisibility(View.GONE);
            else
                ((CropItemViewHolder)holder).textOffline.setVisibility(View.VISIBLE);

        } else {
            // Add Crop Image
            Glide.with(mContext)
                    .load(scUrl)
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .error(R.drawable.rml_placeholder_logo)
                    .into(((AddCropViewHolder)holder).dummyCropImageView);

            // Set TextEdit
            ((AddCropViewHolder)holder).edit.setText(Translator.getEditText(mContext, Language_id));
            // Set diseaseList
            ((AddCropViewHolder)holder).list.setText(Translator.getIdentifyDiseaseText(mContext, Language_id));
            // The add card shows an offline notice when there is no connection. Its click handler
            // checks connectivity again on tap.
            if(CommonMessage.isInternetOn(mContext))
                ((AddCropViewHolder)holder).layoutOffline.setVisibility(View.GONE);
            else
            {
                ((AddCropViewHolder)holder).layoutOffline.setVisibility(View.VISIBLE);
                Log.e("RML","cd addcrop offline "+position+" "+items.size());
            }

        }
    }

    /**
     * Puts the row into read-only mode: editors GONE, text views VISIBLE.
     */
    private void setFarmHeaderTextView(RecyclerView.ViewHolder holder) {
        // Hide editable views, show read-only views
        setVisibilityAccordingToEditButtonBehaviour(holder, View.GONE, View.VISIBLE);
        // Set Label
        ((CropItemViewHolder) holder).farmDetailsHeader.setText(Translator.getFarmDetailsText(mContext, Language_id));
      }

    /**
     * Builds the image URL from the item's image name in upper case. For example, "wheat" gives
     * baseUrl + "WHEAT.jpg". Loading, caching and the placeholder are left to Glide.
     */
    private void setBackgroundImage(final RecyclerView.ViewHolder holder, final CropDocTileItemInfoset item) {
        // Load crop image from server
        String imgPath = baseUrl + item.getImg_name().toUpperCase() + ".jpg";
        Log.e("RML","Img url "+imgPath);
        Glide.with(mContext)
                .load(imgPath)
                .placeholder(R.drawable.loading)
                .fitCenter()
                .into(((CropItemViewHolder) holder).imgArticleIcon);
    }

    /**
     * Fills both the editor and the read-only copy of seed variety. The value is treated as absent
     * both when null and when it is the literal text "null", which is how the data stores missing
     * values.
     */
    private void setSeedVarietyTextView(RecyclerView.ViewHolder holder, CropDocTileItemInfoset item) {
        // Translate label Seed Variety
        String textSeedVariety = Translator.getTextSeedVariety(mContext, Language_id);
        // Set label text
        ((CropItemViewHolder) holder).seedVarietyHeader.setText(CommonFunctions.getUnderlineSpannableString(textSeedVariety));
        // Set Hint text
        ((CropItemViewHolder) holder).seedVariety.setHint(textSeedVariety);
        String seedVariety = item.getSeed_variety();
        // Clearing both views in the else branch matters because holders are recycled and would
        // otherwise show another row's variety.
        if(seedVariety != null && !seedVariety.equals("null")) {
            ((CropItemViewHolder) holder).seedVariety.setText(seedVariety);
            ((CropItemViewHolder) holder).seedVarietyTextView.setText(seedVariety);
        }
        else {
            ((CropItemViewHolder) holder).seedVariety.setText("");
            ((CropItemViewHolder) holder).seedVarietyTextView.setText("");
        }
    }

    /**
     * Shows the stored sowing date localised and keeps the raw date as the view's name, which
     * makeUpdatedJsonDataObject sends when no new date was picked.
     */
    private void setSowingDateTextView(final RecyclerView.ViewHolder holder, CropDocTileItemInfoset item) {
        ((CropItemViewHolder) holder).sowingDate.setTag(holder);
        String textSowingDate = Translator.getTextSowingDate(mContext, Language_id);
        ((CropItemViewHolder) holder).sowingDateHeader.setText(CommonFunctions.getUnderlineSpannableString(textSowingDate));
        ((CropItemViewHolder) holder).sowingDate.setHint(textSowingDate);
        String sowingDate = item.getSowing_date();
        if(sowingDate != null && !sowingDate.equals("null") && !StringUtils.isEmpty(sowingDate)) {
            // Keeps only the part before the first space, dropping any time part, so the name
            // holds the date in the server's own format.
            String rawSowingDate = sowingDate.split(" ")[0];
            sowingDate = CommonFunctions.getFormattedDate(sowingDate, Language_id);
            ((CropItemViewHolder) holder).sowingDate.setText(sowingDate);
            ((CropItemViewHolder) holder).sowingDate.setName(rawSowingDate);
            ((CropItemViewHolder) holder).sowingDateTextView.setText(sowingDate);  // This Properly formatted date no need to convert again
        }
        else
        {
            ((CropItemViewHolder) holder).sowingDate.setText("");
            ((CropItemViewHolder) holder).sowingDateTextView.setText("");
        }

        sowingDateCalender = Calendar.getInstance();
        ((CropItemViewHolder) holder).sowingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on sowingDateCalender, which is reset to the current date on each bind.
                // The picked values go to datePicked with this row's holder.
                new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    void setReturnDate(int year, int month, int day) {
                        datePicked(year, month, day, holder);
                    }

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        setReturnDate(year, month, dayOfMonth);
                    }
                }, sowingDateCalender.get(Calendar.YEAR), sowingDateCalender.get(Calendar.MONTH), sowingDateCalender.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Builds the date as "d-M-yyyy" without zero padding. DatePicker months are zero-based, hence
     * month+1. For example, day 5 with month index 0 gives "5-1-" followed by the year. Parsing
     * with "dd-MM-yyyy" still accepts the unpadded digits.
     */
    private void datePicked(int year, int month, int day, final RecyclerView.ViewHolder holder) {
        mSelectedSowingDate = String.valueOf(day) + "-" + String.valueOf(month+1) + "-" + String.valueOf(year);
        // Format Date for en locale
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date =  null;
        try {
            // If parsing fails, date stays null and is passed on as null to the localiser below.
            date = sdf.parse(mSelectedSowingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((CropItemViewHolder) holder).sowingDate.setName(mSelectedSowingDate);
        ((CropItemViewHolder) holder).sowingDate.setText(DateUtil.getLocalisedDate(date, Language_id, DateUtil.LOCALE_dd_MMMM));
        ((CropItemViewHolder) holder).sowingDateTextView.setText(DateUtil.getLocalisedDate(date, Language_id, DateUtil.LOCALE_dd_MMMM));

        // Any pick counts as a change, even when it repeats the stored date.
        isDataChanged = true;
    }

    /**
     * Shows the stored irrigation type name. The click fetches the irrigation list for this row
     * and hands it to setIrrigationList.
     */
    private void setIrrigationTextView(final RecyclerView.ViewHolder holder, CropDocTileItemInfoset item, final int position) {
        // Kept on the view from the item at bind time, so a save without a new pick sends the
        // item's irrigation type.
        String irrigationTypeId = item.getIrrigation_type();
        // Set Holder as Tag To Irrigation Type
        ((CropItemViewHolder) holder).irrigationType.setTag(holder);
        // Translate label Irrigation Type
        String textIrrigationType = Translator.getTextIrrigationType(mContext, Language_id);
        // Set label text
        ((CropItemViewHolder) holder).irrigationTypeHeader.setText(CommonFunctions.getUnderlineSpannableString(textIrrigationType));
        // Set Hint text "Select Irrigation Type"
        ((CropItemViewHolder) holder).irrigationType.setHint(Translator.getTextIrrigationTypeHint(mContext, Language_id));
        String irrigationType = item.getIrrigation_type_name();
        // With no name, the views are left untouched and keep whatever text and name they already
        // hold.
        if (irrigationType != null && !irrigationType.equals("null")) {
            ((CropItemViewHolder) holder).irrigationType.setText(irrigationType);
            ((CropItemViewHolder) holder).irrigationType.setName(irrigationTypeId);
            ((CropItemViewHolder) holder).irrigationTypeTextView.setText(irrigationType);
        }
        ((CropItemViewHolder) holder).irrigationType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points the shared holder at this row before the async fetch, so selectedItem
                // writes the pick back here.
                mViewHolder = holder;
                getIrrigationData(user_key, state_id, Language_id, String.valueOf(position));
            }
        });
    }

    /**
     * Fills the farm size editor and the unit label, and composes the read-only text as size, a
     * space, then unit. For example, "2" and "Acre" give "2 Acre". The unit click fetches land
     * units for this row.
     */
    private void setFarmSizeAndUnitTextView(final RecyclerView.ViewHolder holder, CropDocTileItemInfoset item, final int position) {
        // Translate label Farm Size
        String  textFarmZize = Translator.getTextFarmSize(mContext, Language_id);
        // Set label
        ((CropItemViewHolder) holder).farmSizeHeader.setText(CommonFunctions.getUnderlineSpannableString(textFarmZize));
        // Set Hint text
        ((CropItemViewHolder) holder).farmSize.setHint(textFarmZize);
        String farmSize = item.getFarm_size();
        String farmUnit  = "";
        if(farmSize != null && !farmSize.equals("null")){
            ((CropItemViewHolder) holder).farmSize.setText(farmSize);
            // farmUnit starts as the size and gets the unit appended below. If the size is
            // missing, the read-only text begins with a space before the unit.
            farmUnit  = farmSize;
        } else {
            ((CropItemViewHolder) holder).farmSize.setText("");
        }
        ((CropItemViewHolder) holder).farmUnit.setTag(holder);
        // Set Hint text
        ((CropItemViewHolder) holder).farmUnit.setHint(Translator.getTextFarmUnit(mContext, Language_id));
        // The variable is reused here to hold the unit name.
        farmSize = item.getFarm_unit_name();
        if(farmSize != null && !farmSize.equals("null")){
            farmUnit = farmUnit + " " + farmSize;
            ((CropItemViewHolder) holder).farmUnit.setText(farmSize);
        } else {
            ((CropItemViewHolder) holder).farmUnit.setText("");
        }
        // Set Click Listener
        ((CropItemViewHolder) holder).farmUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off as for irrigation: the dialog result from getLandUnitData lands in
                // this holder.
                mViewHolder = holder;
                getLandUnitData(user_key, state_id, Language_id, String.valueOf(position));
            }
        });
       ((CropItemViewHolder) holder).farmSizeTextView.setText(farmUnit);
     }

    /**
     * Wires the drop-down image to fetch the meta crop list for this row. A pick then goes through
     * processUpdatedCrop.
     */
    private void setDropDownImageView(final RecyclerView.ViewHolder holder, final int position) {
        ((CropItemViewHolder) holder).dropDownImage.setTag(holder);
        ((CropItemViewHolder) holder).dropDownImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder = holder;
                getMetaCropsData(user_key, state_id, Language_id, String.valueOf(position));
            }
        });
    }

    /**
     * Only placeholder tiles get this handler. Tapping the title records the row and item, then
     * builds the farm list dialog.
     */
    private void setTitleTextView(final RecyclerView.ViewHolder holder, final CropDocTileItemInfoset item, final int position) {
        ((CropItemViewHolder) holder).title.setTag(holder);
        ((CropItemViewHolder) holder).title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewHolder = holder;
                mCropDocItem = item;
                showFarmListDialog(holder);
            }
        });
    }

    private void showFarmListDialog(final RecyclerView.ViewHolder holder) {
        // The callback stores the chosen farm and, when one was returned, applies it via
        // changeCrop(-1). A position of -1 makes changeCrop take the crop from the farm instead of
        // the meta crop list.
        listDialog = new FarmListDialog(mContext, 0,new FarmListDialog.FarmSelectedCallback() {
            @Override
            public void onFarmSelected(FarmListInfoset farmListInfoset) {
                selectedFarmInfoset = farmListInfoset;
                if(selectedFarmInfoset != null) {
                    changeCrop(-1, holder);
                }
                // Dismisses the dialog whether or not a farm came back.
                listDialog.dismiss();
            }
        });
    }

    /**
     * The button's name, not its text, decides the action, because the text is translated. Its
     * click reads the item at the position captured at bind time.
     */
    private void setIdentifyDiseaseButton(final RecyclerView.ViewHolder holder, final int position) {
        ((CropItemViewHolder) holder).btnIdentifyDisease.setTag(holder);
        ((CropItemViewHolder) holder).btnIdentifyDisease.setName("Identify");
        ((CropItemViewHolder) holder).btnIdentifyDisease.setText(Translator.getIdentifyDiseaseText(mContext, Language_id));

        ((CropItemViewHolder) holder).btnIdentifyDisease.setOnClickListener(new View.OnClickListener() {
            // In "Identify" mode, the button opens the disease screen, or shows a toast for the
            // placeholder. In "Save" mode, it validates the editors and builds the request; it
            // sends the request only if something changed, and then tries to leave edit mode.
            @Override
            public void onClick(View view) {
                // Open the Crop respective Disease List Activity
                CropDocTileItemInfoset cropItem = items.get(position);
                // Check button name and make it decision for action
                if(((CropItemViewHolder) holder).btnIdentifyDisease.getName().equals("Identify")) {
                    // createIntent
                    if(!cropItem.getCrop_code().equals(DUMMY_CROP))
                        makeIntent(cropItem, "Button");
                    else
                        Toast.makeText(mContext, Translator.getSelectCropForCropDoc(mContext, Language_id), Toast.LENGTH_SHORT).show();
                }
                else if(((CropItemViewHolder) holder).btnIdentifyDisease.getName().equals("Save")) {
                    // Call Save Farm Action
                    if(isAllFieldsAreNotEmpty(holder)) {
                        // Make Updated Json Data Object and Check Is Data Changed
                        makeUpdatedJsonDataObject(holder, position);
                        // Send respective data to server
                        if (isDataChanged)
                            linkFarmToCD();
                    }
                    // Update Item List Parameters
                    updateItemAsPerButtonClick(holder);
                    // Reads mCropDocItem's crop code, which makeUpdatedJsonDataObject has set to
                    // this row's item when validation passed.
                    RMLAppFlurryAgent.logEventWithParam("CD Edit Farm",FlurryUtil.addParam(null,"CROP",mCropDocItem.getCrop_code()));
                    Log.e("RML","Crop code added to Flurry event "+mCropDocItem.getCrop_code());
                }
            }
        });
    }

    /**
     * Cancel path: drops the pending picks and the changed flag, shows the read-only view, and
     * redraws the read-only texts, the editors and the image from the stored item.
     */
    private void revertToDefaults(CropDocTileItemInfoset item, RecyclerView.ViewHolder holder) {
        // Clearing the flag here keeps an abandoned edit from triggering the server calls on a
        // later Save.
        isDataChanged = false;

        // Set Card View Enabled
        ((CropItemViewHolder) holder).cardView.setEnabled(true);
        // Set EditText to Non Editable
        setVisibilityAccordingToEditButtonBehaviour(holder, View.GONE, View.VISIBLE);
        // Set Actual Values
        // Set Crop Name with Farm Name
        String farmName = mCropDocItem.getFarm_name();
        if(TextUtils.isEmpty(farmName))
            farmName = item.getCropName();
        else
            farmName = farmName + " - " + item.getCropName();
        ((CropItemViewHolder) holder).title.setText(farmName);
        // The variable is reused in turn for seed variety, irrigation type name, farm size and
        // sowing date. Each of them can be null or the literal "null", and either case shows an
        // empty string.
        String sowingDate = item.getSeed_variety();
        if(sowingDate != null) {
            if(sowingDate.equals("null")) {
                ((CropItemViewHolder) holder).seedVarietyTextView.setText("");
            }
            else {
                ((CropItemViewHolder) holder).seedVarietyTextView.setText(sowingDate);
            }
        } else {
            ((CropItemViewHolder) holder).seedVarietyTextView.setText("");
        }
        sowingDate = item.getIrrigation_type_name();
        if(sowingDate != null) {
            if(sowingDate.equals("null")) {
                ((CropItemViewHolder) holder).irrigationTypeTextView.setText("");
            }
            else {
                ((CropItemViewHolder) holder).irrigationTypeTextView.setText(sowingDate);
            }
        } else {
            ((CropItemViewHolder) holder).irrigationTypeTextView.setText("");
        }
        sowingDate = item.getFarm_size();
        // The unit name is appended to the size, so the read-only text reads, for example, "2
        // Acre".
        String sowingTime = item.getFarm_unit_name();
        if(sowingDate != null) {
            if(sowingDate.equals("null")) {
                ((CropItemViewHolder) holder).farmSizeTextView.setText("");
            }
            else {
                ((CropItemViewHolder) holder).farmSizeTextView.setText(item.getFarm_size() + " " + sowingTime);
            }
        } else {
            ((CropItemViewHolder) holder).farmSizeTextView.setText("");
        }

        if(sowingTime != null) {
            if(sowingTime.equals("null")) {
                ((CropItemViewHolder) holder).farmUnit.setText("");
            }
            else {
                ((CropItemViewHolder) holder).farmUnit.setText(sowingTime);
            }
        } else {
            ((CropItemViewHolder) holder).farmUnit.setText("");
        }

        sowingDate = item.getSowing_date();
        if(sowingDate != null) {
            if(sowingDate.equals("null")) {
                ((CropItemViewHolder) holder).sowingDateTextView.setText("");
            }
            else {
                ((CropItemViewHolder) holder).sowingDateTextView.setText((CommonFunctions.getFormattedDate(sowingDate, Language_id)));
            }
        } else {
            ((CropItemViewHolder) holder).sowingDateTextView.setText("");
        }

        // With these empty, the next Save falls back to the values stored on the view or on the
        // item.
        mSelectedIrrigationType = "";
        mSelectedSowingDate = "";
        mSelectedMetaCropId = "";
        mSelectedMetaCropName = "";
        mSelectedFarmUnit = "";
        mSelectedFarmUnitId = "";

        // Reset the editors to the stored values as well
        setSeedVarietyTextView(holder, item);
        // Besides resetting the date text, this rebinds the picker listener and resets the picker
        // calendar to today.
        setSowingDateTextView(holder, item);
        ((CropItemViewHolder) holder).irrigationType.setText(((CropItemViewHolder) holder).irrigationTypeTextView.getText());
        ((CropItemViewHolder) holder).irrigationType.setName(item.getIrrigation_type());
        // The irrigation editor copies the read-only text just set, and its name goes back to the
        // stored id, because makeUpdatedJsonDataObject reads that name.
        String storedFarmSize = item.getFarm_size();
        ((CropItemViewHolder) holder).farmSize.setText(storedFarmSize != null && !storedFarmSize.equals("null") ? storedFarmSize : "");

        // Set ImageView
        setBackgroundImage(holder, item);
    }

    /**
     * Wires Edit/Cancel. The click refreshes the unit text from the item, refuses placeholder
     * tiles that have no farm chosen yet, reverts on Cancel and enters edit mode on Edit.
     */
    private void setEditButton(final RecyclerView.ViewHolder holder, final int position, final CropDocTileItemInfoset item) {
        mCropDocItem = items.get(position);
        ((CropItemViewHolder) holder).edit.setTag(holder);
        ((CropItemViewHolder) holder).edit.setName("Edit");
        ((CropItemViewHolder) holder).edit.setText(Translator.getEditText(mContext, Language_id));

        ((CropItemViewHolder) holder).edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCropDocItem = item;
                if(mCropDocItem.getFarm_unit_name() == null || mCropDocItem.getFarm_unit_name().equals("null")){
                    ((CropItemViewHolder) holder).farmUnit.setText("");
                } else {
                    ((CropItemViewHolder) holder).farmUnit.setText(mCropDocItem.getFarm_unit_name());
                }
                // A placeholder tile whose title still equals its crop name has had no farm or
                // crop picked; changeCrop rewrites the title, and that unlocks editing.
                if (mCropDocItem.getCrop_code().equals(DUMMY_CROP) && ((CropItemViewHolder) holder).title.getText().equals(mCropDocItem.getCropName())) {
                    Toast.makeText(mContext, Translator.getSelectCropForCropDoc(mContext, Language_id), Toast.LENGTH_SHORT).show();
                } else {
                    // "Cancel" means the row is in edit mode. Reverting also resets both button
                    // names and texts to the read-only state.
                    if(((CropItemViewHolder) holder).edit.getName().equals("Cancel")) {
                        // Revert To Defaults
                        CropDocTileItemInfoset item  = items.get(position);
                        revertToDefaults(item, holder);
                        // Set Name
                        ((CropItemViewHolder) holder).edit.setText(Translator.getEditText(mContext, Language_id));
                        ((CropItemViewHolder) holder).edit.setName("Edit");
                        ((CropItemViewHolder) holder).btnIdentifyDisease.setName("Identify");
                        ((CropItemViewHolder) holder).btnIdentifyDisease.setText(Translator.getIdentifyDiseaseText(mContext, Language_id));
                    } else {
                        // Update Item List Parameters
                        updateItemAsPerButtonClick(holder);
                    }
                }
            }
        });
    }

    /**
     * The first argument is applied to the editors, the second to the read-only views. Callers
     * pass (GONE, VISIBLE) for read-only mode and (VISIBLE, GONE) for edit mode.
     */
    private void setVisibilityAccordingToEditButtonBehaviour(RecyclerView.ViewHolder holder, int selectedFarmUnit, int notSelectedFarmUnit) {
        // Farm Size Unit Edit Text View
        ((CropItemViewHolder) holder).farmSizeLinearLayout.setVisibility(selectedFarmUnit);
        // Set Visibility Unit TextView
        ((CropItemViewHolder) holder).farmUnit.setVisibility(selectedFarmUnit);
        // Set Irrigation Type
        ((CropItemViewHolder) holder).irrigationType.setVisibility(selectedFarmUnit);
        // Set Visibility Sowing Date
        ((CropItemViewHolder) holder).sowingDate.setVisibility(selectedFarmUnit);
        // Set Visibility Sowed Variety
        ((CropItemViewHolder) holder).seedVariety.setVisibility(selectedFarmUnit);
        // Set Visibility Farm Size
        ((CropItemViewHolder) holder).farmSize.setVisibility(selectedFarmUnit);
        // Set Visibity Seed Variety TextView
        ((CropItemViewHolder) holder).seedVarietyTextView.setVisibility(notSelectedFarmUnit);
        // Set Visibility Irrigation Type
        ((CropItemViewHolder) holder).irrigationTypeTextView.setVisibility(notSelectedFarmUnit);
        // Set Visibility Sowing Date
        ((CropItemViewHolder) holder).sowingDateTextView.setVisibility(notSelectedFarmUnit);
        // Set Visibility Farm Size
        ((CropItemViewHolder) holder).farmSizeTextView.setVisibility(notSelectedFarmUnit);
    }

    /**
     * Toggles the mode, using the farm size container's visibility as the current state. Leaving
     * edit mode needs every field filled; otherwise the row stays in edit mode and a toast names
     * the empty field.
     */
    private void updateItemAsPerButtonClick(RecyclerView.ViewHolder holder) {
        // Editing views shown: switch back to read-only mode
        if(((CropItemViewHolder) holder).farmSizeLinearLayout.isShown()) {
            if(isAllFieldsAreNotEmpty(holder)) {
                ((CropItemViewHolder) holder).cardView.setEnabled(true);
                setVisibilityAccordingToEditButtonBehaviour(holder, View.GONE, View.VISIBLE);
                ((CropItemViewHolder) holder).edit.setText(Translator.getEditText(mContext, Language_id));
                ((CropItemViewHolder) holder).edit.setName("Edit");
                ((CropItemViewHolder) holder).btnIdentifyDisease.setName("Identify");
                ((CropItemViewHolder) holder).btnIdentifyDisease.setText(Translator.getIdentifyDiseaseText(mContext, Language_id));
            }
        } else {
            // Visibility of Editing
            ((CropItemViewHolder) holder).cardView.setEnabled(false);
            // The card is disabled while editing, because a disabled view does not fire its click
            // listener, so a tap cannot open the disease screen mid-edit.
            setVisibilityAccordingToEditButtonBehaviour(holder, View.VISIBLE, View.GONE);
            // Translate Cancel
            ((CropItemViewHolder) holder).edit.setText(Translator.getCancelText(mContext, Language_id));
            ((CropItemViewHolder) holder).edit.setName("Cancel");
            // Update Save Button Name
            ((CropItemViewHolder) holder).btnIdentifyDisease.setName("Save");
            ((CropItemViewHolder) holder).btnIdentifyDisease.setText(Translator.getSaveText(mContext, Language_id));
        }
    }

    /**
     * Card click handler bound to a fixed row index. Only items whose isOffline() is true open the
     * disease screen; the rest show the offline-unavailable toast.
     */
    private class OnItemClickListener implements View.OnClickListener{
        private int mPosition;
        OnItemClickListener(int position){
            mPosition = position;
        }
        @Override
        public void onClick(View v) {
            Log.d("RML",String.valueOf(v.getId()));
            CropDocTileItemInfoset cropItem = getItem(mPosition);
            if(cropItem.isOffline())
            {
                // The placeholder crop has no disease data, so it gets the select-crop prompt
                // instead.
                if(!cropItem.getCrop_code().equals(DUMMY_CROP))
                    makeIntent(cropItem, "Image");
                else
                    Toast.makeText(mContext, Translator.getSelectCropForCropDoc(mContext, Language_id), Toast.LENGTH_SHORT).show();
            }
            else
                Toast.makeText(mContext,Translator.getLocalizedText("offilne_unavailable",mContext, Profile.getInstance().getLanguageId()),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts CropDiseaseActivity with crop_code, crop_name, sowing_date (empty when blank) and
     * Source. Source is "Image" only when the caller passed "Image", otherwise "Button". An item
     * without an id or not available offline only gets a toast.
     */
    private void makeIntent(CropDocTileItemInfoset cropItem, String source) {
        try {
            if(cropItem != null && !TextUtils.isEmpty(cropItem.getId()) ) {
                if(cropItem.isOffline()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CropDiseaseActivity.class);
                    // Crop Code
                    intent.putExtra("crop_code", cropItem.getCrop_code());
                    // Crop Name
                    intent.putExtra("crop_name", cropItem.getCropName());
                    String sowing_date = cropItem.getSowing_date();
                    if (StringUtils.isEmpty(sowing_date))
                        sowing_date = "";
                    // Sowing Date
                    intent.putExtra("sowing_date", sowing_date);
                    // Pass source between Button or Image
                    if (source.equals("Image"))
                        intent.putExtra("Source", "Image");
                    else
                        intent.putExtra("Source", "Button");

                    mContext.startActivity(intent);
                }
                else {
                    Toast.makeText(mContext, "Details unavailable for offline", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Details unavailable for offline", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, including one from startActivity, is printed and swallowed, so the
            // tap does nothing visible.
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no adapter reference. edit and btnIdentifyDisease carry mode names via
     * setName. irrigationType and sowingDate carry the irrigation id and the raw date as their
     * names, for the save request.
     */
    private static class CropItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public MyTextView edit, btnIdentifyDisease ;
        CardView cardView;
        private TextView details_cd_text_view;
        ImageView imgArticleIcon, imgEditIC, imgListIC, dropDownImage;

        TextView farmUnit, seedVarietyHeader, irrigationTypeHeader, sowingDateHeader;
        MyTextView irrigationType, sowingDate;
        EditText farmSize, seedVariety;
        TextView farmSizeTextView, seedVarietyTextView, irrigationTypeTextView, sowingDateTextView;
        TextView farmSizeHeader, farmDetailsHeader;
        LinearLayout farmSizeLinearLayout;
        TextView textOffline;

        CropItemViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.crop_name);
            edit = v.findViewById(R.id.edit_button);
            btnIdentifyDisease = v.findViewById(R.id.open_disease_list_button);
            cardView = v.findViewById(R.id.crop_doc_card_layout);
            imgArticleIcon = v.findViewById(R.id.crop_image);
            dropDownImage = v.findViewById(R.id.crop_doc_drop_down_image);
            // Set TextView Farm Unit
            farmUnit = v.findViewById(R.id.text_view_farm_unit);
            // Set MyTextView Irrigation Type
            irrigationType = v.findViewById(R.id.text_view_irrigation_type);
            // Set EditText Sowing Date
            sowingDate = v.findViewById(R.id.text_view_sowing_date);
            // EditText farm Size
            farmSize = v.findViewById(R.id.edit_text_farm_size);
            // Seed Veriety
            seedVariety =  v.findViewById(R.id.edit_text_seed_variety);
            //When not editable
            farmSizeTextView = v.findViewById(R.id.farm_size_text_view);
            seedVarietyTextView = v.findViewById(R.id.seed_variety_text_view);
            irrigationTypeTextView = v.findViewById(R.id.irrigation_type_text_view);
            sowingDateTextView =  v.findViewById(R.id.text_to_sowing_date);
            // Headers
            seedVarietyHeader = v.findViewById(R.id.seed_variety_header);
            irrigationTypeHeader = v.findViewById(R.id.irrigation_type_header);
            sowingDateHeader = v.findViewById(R.id.sowing_date_header);
            farmSizeHeader = v.findViewById(R.id.farm_size_header);
            farmDetailsHeader = v.findViewById(R.id.farm_details_text_view);
            // Set LinearLayout Farm Size
            farmSizeLinearLayout = v.findViewById(R.id.farm_size_linear_layout);
            // Set details CD TextView
            details_cd_text_view = v.findViewById(R.id.details_cd_text_view);
            textOffline = v.findViewById(R.id.textCDItemOffline);
            // The offline label text is set once, when the holder is created, using the language
            // the profile has at that moment.
            textOffline.setText(Translator.getLocalizedText("offilne_unavailable",v.getContext(), Profile.getInstance().getLanguageId()));

        }
    }

    /**
     * An inner, non-static class, because its constructor and click handler read the adapter's
     * mContext, Language_id and fragment.
     */
    private class AddCropViewHolder extends RecyclerView.ViewHolder {
        CardView cardViewAddCrop;
        ImageView dummyCropImageView;
        public MyTextView edit, list ;
        TextView tvACTitle, layoutOffline;

        AddCropViewHolder(View v) {
            super(v);
            cardViewAddCrop = v.findViewById(R.id.cardViewAddCrop);
            dummyCropImageView = v.findViewById(R.id.dummy_crop_image);
            edit = v.findViewById(R.id.edit_button_add_crop);
            list = v.findViewById(R.id.diseaseListBtnAddCrop);
            tvACTitle = v.findViewById(R.id.textAddCropTitle);
            layoutOffline = v.findViewById(R.id.layoutOfflineAddCrop);
            layoutOffline.setText(Translator.getLocalizedText("offilne_unavailable",v.getContext(),Profile.getInstance().getLanguageId()));
            // Set Add Crop Title
            tvACTitle.setText(Translator.getTextSelectCrop(mContext, Language_id));
            // When online, the tap calls CommonFunctions.openBuySmartTools with the fragment's
            // FragmentManager. When offline, it only shows the offline toast.
            cardViewAddCrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommonMessage.isInternetOn(mContext))
                        CommonFunctions.openBuySmartTools(mContext,fragment.getFragmentManager());
                    else
                        Toast.makeText(mContext, Translator.getLocalizedText("offilne_unavailable",mContext, Profile.getInstance().getLanguageId()),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Checks unit, size, sowing date, irrigation type and seed variety in that order. It stops at
     * the first empty one, shows that field's alert and returns false, so only one toast appears
     * per call.
     */
    private boolean isAllFieldsAreNotEmpty(RecyclerView.ViewHolder holder) {
        CropItemViewHolder viewHolder = (CropItemViewHolder) holder;
        if(StringUtils.isEmpty(viewHolder.farmUnit.getText().toString())) {
            Toast.makeText(mContext, Translator.getTextFarmUnitAlert(mContext, Language_id), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(StringUtils.isEmpty(viewHolder.farmSize.getText().toString())) {
            Toast.makeText(mContext, Translator.getTextFarmSizeAlert(mContext, Language_id), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(StringUtils.isEmpty(viewHolder.sowingDate.getText().toString())) {
            Toast.makeText(mContext, Translator.getTextSowingDateAlert(mContext, Language_id), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(StringUtils.isEmpty(viewHolder.irrigationType.getText().toString())) {
            Toast.makeText(mContext, Translator.getTextIrrigationTypeAlert(mContext, Language_id), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(StringUtils.isEmpty(viewHolder.seedVariety.getText().toString())) {
           Toast.makeText(mContext, Translator.getTextSeedVarietyAlert(mContext, Language_id), Toast.LENGTH_SHORT).show();
           return false;
        }
        else
            return true;

     }

    /**
     * Builds parallel name and id arrays from metaCropList and preselects the current crop.
     * Passing R.id.crop_name routes the pick to processUpdatedCrop. A null list shows the no-data
     * toast; an empty one does nothing.
     */
    private void setMetaDataCropList(int position) {
        mCropDocItem = items.get(position);
        if(metaCropList != null) {
            int cropSize = metaCropList.size();
            if(cropSize > 0) {
                meta_crop_string_list = new String[cropSize];
                meta_crop_string_id_list = new String[cropSize];
                for(int i = 0 ; i < cropSize; i++) {
                    meta_crop_string_list[i] = metaCropList.get(i).getName();
                    meta_crop_string_id_list[i] = metaCropList.get(i).getId();
                    // If the current crop code is not in the list, meta_crop_item keeps its
                    // earlier value, which is 0 before any match.
                    if(meta_crop_string_id_list[i].equals(mCropDocItem.getCrop_code())) {
                        meta_crop_item = i;
                    }
                }
                openSingleAlertDialogue(meta_crop_string_list, meta_crop_item, R.id.crop_name);
            }
        } else {
            Toast.makeText(mContext, CommonMessage.getNoDataAvailableMsg(mContext, Language_id), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same pattern for irrigation types, preselecting the item's irrigation id. Here an empty list
     * shows the no-data toast and a null one does nothing.
     */
    private void setIrrigationList(int position) {
        mCropDocItem = items.get(position);
        if(irrigationList != null) {
            int irrigationSize = irrigationList.size();
            if(irrigationSize > 0) {
                irrigation_arr = new String[irrigationSize];
                irrigation_id_list = new String[irrigationSize];
                for (int i = 0 ; i < irrigationSize; i++) {
                    irrigation_arr[i] = irrigationList.get(i).getName();
                    irrigation_id_list[i] = irrigationList.get(i).getId();
                    if(irrigationList.get(i).getId().equals(mCropDocItem.getIrrigation_type())) {
                        irrigation_item = i;
                    }
                }
                openSingleAlertDialogue(irrigation_arr, irrigation_item, R.id.text_view_irrigation_type);
            }
            else {
                Toast.makeText(mContext, CommonMessage.getNoDataAvailableMsg(mContext, Language_id), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same pattern for land units, matched against the item's farm unit id. The pick is routed by
     * R.id.text_view_farm_unit.
     */
    private void setLandUnitList(int position) {
        mCropDocItem = items.get(position);
        if(landUnitList != null) {
            int landUnitSize = landUnitList.size();
            if(landUnitSize > 0) {
                farm_unit_arr = new String[landUnitSize];
                farm_unit_id_list = new String[landUnitSize];
                for (int i = 0 ; i < landUnitSize; i++) {
                    farm_unit_arr[i] = landUnitList.get(i).getName();
                    farm_unit_id_list[i] = landUnitList.get(i).getId();

                   if(landUnitList.get(i).getId().equals(mCropDocItem.getFarm_unit())) {
                       farm_unit_item = i;
                   }
                }
                openSingleAlertDialogue(farm_unit_arr, farm_unit_item, R.id.text_view_farm_unit);
            } else {
                Toast.makeText(mContext, CommonMessage.getNoDataAvailableMsg(mContext, Language_id), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * itemId does not name a view to update. It only selects the branch in selectedItem, and the
     * row comes from mViewHolder. The dialog closes first and then applies the pick.
     */
    private void openSingleAlertDialogue(final String[] item_array, int itemSelected, final int itemId) {
        AlertDialog.Builder optionDialog = new AlertDialog.Builder(mContext);
        optionDialog.setSingleChoiceItems(item_array, itemSelected,
                new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                try {
                    dialog.dismiss();
                    selectedItem(itemId, item, mViewHolder);
                    // Logs the farm's crop code after any of the three list picks, whenever a farm
                    // has been chosen earlier.
                    if(selectedFarmInfoset != null && !TextUtils.isEmpty(selectedFarmInfoset.getCrop_code())) {
                        RMLAppFlurryAgent.logEventWithParam("CD Crop List Access",FlurryUtil.addParam(null,"CROP",selectedFarmInfoset.getCrop_code()));
                        Log.e("RML","Selceted crop "+selectedFarmInfoset.getCrop_code());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        AlertDialog alertDialog = optionDialog.create();
        alertDialog.show();
    }

    /**
     * Writes the pick into mViewHolder's row. A farm unit or irrigation pick marks the data as
     * changed only when its id differs from the stored item's.
     */
    private void selectedItem(int id, int position, final RecyclerView.ViewHolder holder) {
        switch (id) {
            // Set TextView Farm Unit
            case R.id.text_view_farm_unit:
                // Both the name and the id are kept. makeUpdatedJsonDataObject tests the name for
                // emptiness but sends the id.
                mSelectedFarmUnit = farm_unit_arr[position];
                mSelectedFarmUnitId = farm_unit_id_list[position];
                ((CropItemViewHolder) mViewHolder).farmUnit.setText(mSelectedFarmUnit);
                if(!mSelectedFarmUnitId.equals(mCropDocItem.getFarm_unit())) {
                    isDataChanged = true;
                }
                break;
            // Set MyTextView Irrigation Type
            case R.id.text_view_irrigation_type:
                // The id is stored in the pending field and also as the view's name, so either
                // source yields it on Save.
                mSelectedIrrigationType = irrigation_id_list[position];
                ((CropItemViewHolder) mViewHolder).irrigationType.setText(irrigation_arr[position]);
                ((CropItemViewHolder) mViewHolder).irrigationType.setName(mSelectedIrrigationType);
                if(!mSelectedIrrigationType.equals(mCropDocItem.getIrrigation_type())) {
                    isDataChanged = true;
                }
                break;
            case R.id.crop_name:
                // Process Crop Name Changes
                processUpdatedCrop(position, holder);
                break;
        }
    }

    /**
     * Applies a crop pick under the change limit. Crops already in the item's changed_crops list
     * switch freely. Other crops need the count to be below the limit, need a different crop from
     * the current one, and need confirmation.
     */
    private void processUpdatedCrop(int position, final RecyclerView.ViewHolder holder) {
        // Meta Crop Data will pass, Check with mCropDoc Crop Code
        if (!mSelectedMetaCropId.equals(mCropDocItem.getCrop_code())) {
            // This runs before the new pick is stored, so it compares the earlier selection; an
            // empty selection differs from any non-empty crop code and sets the flag.
            isDataChanged = true;
        }

        String selectedCrop = meta_crop_string_id_list[position];
        // split on "," of an empty string yields a single empty entry, so no real crop id matches
        // it.
        String changedTimes = mCropDocItem.getChanged_times();
        // get changed crops list
        String[] cropListFromDb = mCropDocItem.getChanged_crops().split(",");

        // A crop the item has already been changed to can be picked again without using up a
        // change.
        List<String> changedList = new ArrayList<>();
        Collections.addAll(changedList, cropListFromDb);

        // Check selected crop is present in changed list
        if (changedList.contains(selectedCrop)) {
            // will be free for change
            changeCrop(position, holder);
        } else {
            // changedTimes is this item's count, while CHANGED_TIMES is the last bound row's. For
            // example, with MAX_ALLOWED "3", a count of "2" passes, and "3" fails the string check
            // and hits the limit toast.
            if (!changedTimes.equals(MAX_ALLOWED) && Integer.parseInt(CHANGED_TIMES) <= Integer.parseInt(MAX_ALLOWED)) {
                // Check for same crop clicked
                if (!selectedCrop.equals(mCropDocItem.getCrop_code())) {
                    // show alert and execute code to change crop
                    alertForCropChange(position, holder, changedTimes);

                } else {
                    Toast.makeText(mContext, Translator.getSameCropAlreadySelectedAlert(mContext, Language_id), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, Translator.getLimitReachedAlertText(mContext, Language_id), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * position ≥ 0 takes the crop from the meta crop list; -1 takes it from selectedFarmInfoset.
     * Either way, it updates the image and title, marks the change, enters edit mode, and copies
     * the farm's details when a farm has been selected.
     */
    private void changeCrop(int position, RecyclerView.ViewHolder holder) {
        String imgPath = "";
        if(position >= 0) {
            imgPath = baseUrl + metaCropList.get(position).getImg_name().toUpperCase() + ".jpg";
            mSelectedMetaCropName = meta_crop_string_list[position];
            mSelectedMetaCropId = meta_crop_string_id_list[position];
        }
        else {
            // Load from Selected Farm
            if(TextUtils.isEmpty(selectedFarmInfoset.getIcon_url()) && !TextUtils.isEmpty(selectedFarmInfoset.getImg_name())) {
                // A farm without an icon URL but with an image name uses the
                // "/static/images/cd/<name>.jpg" path under BASE_URL. Any other farm uses BASE_URL
                // plus its icon URL.
                imgPath = UtilPushNotification.BASE_URL + "/static/images/cd/" + selectedFarmInfoset.getImg_name() + ".jpg";
            }
            else
                imgPath = UtilPushNotification.BASE_URL + selectedFarmInfoset.getIcon_url();

            mSelectedMetaCropName = selectedFarmInfoset.getCrop_name();
            mSelectedMetaCropId = selectedFarmInfoset.getCrop_code();
        }
        Glide.with(mContext)
                .load(imgPath)
                .placeholder(R.drawable.loading)
                .fitCenter()
                .into(((CropItemViewHolder) holder).imgArticleIcon);
        // Same title rule as at bind time, but with the newly chosen crop name.
        String farmName = mCropDocItem.getFarm_name();
        if(!TextUtils.isEmpty(farmName))
            farmName = farmName + " - " + mSelectedMetaCropName;
        else
            farmName = mSelectedMetaCropName;
        ((CropItemViewHolder) holder).title.setText(farmName);
        if(!TextUtils.isEmpty(mCropDocItem.getFarm_unit_name()) && !mCropDocItem.getFarm_unit_name().equals("null"))
            ((CropItemViewHolder) holder).farmUnit.setText(mCropDocItem.getFarm_unit_name());
        // Set Crop Data Changed
        if(!mSelectedMetaCropId.equals(mCropDocItem.getCrop_code())) {
            // Comparing with the stored code means re-picking the current crop does not by itself
            // mark the data as changed.
            isDataChanged = true;
        }
        // Switch to editing mode
        if(!((CropItemViewHolder) holder).farmSizeLinearLayout.isShown())
            updateItemAsPerButtonClick(holder);

        // By now the row is in edit mode. The farm's stored details then overwrite the editors,
        // even after a crop picked from the meta list.
        if(selectedFarmInfoset != null) {
            setFarmDetails(holder);
        }
    }

    /**
     * Copies the selected farm's area, seed variety, irrigation and sowing date into the editors.
     * Fields that came from the farm are made non-editable, and empty ones are cleared.
     */
    private void setFarmDetails(RecyclerView.ViewHolder holder) {

        String area = selectedFarmInfoset.getFarm_area();
        if(!TextUtils.isEmpty(area) && area.contains(" ")) {
            // The area is split at its first space. For example, "2 Acre" gives value "2" and unit
            // " Acre", and each is trimmed before display. An area without a space clears both and
            // leaves them editable.
            String value = area.substring(0,area.indexOf(" "));
            String unit = area.substring(area.indexOf(" "),area.length());
            if(!TextUtils.isEmpty(value)) {
                ((CropItemViewHolder) holder).farmSize.setText(value.trim());
                ((CropItemViewHolder) holder).farmSize.setClickable(false);
                ((CropItemViewHolder) holder).farmSize.setFocusable(false);
                ((CropItemViewHolder) holder).farmSize.setFocusableInTouchMode(false);
            }
            else {
                ((CropItemViewHolder) holder).farmSize.setClickable(true);
                ((CropItemViewHolder) holder).farmSize.setFocusable(true);
                ((CropItemViewHolder) holder).farmSize.setFocusableInTouchMode(true);
            }
            // Only the unit's text changes. mSelectedFarmUnit is left as it was, so the saved
            // farm_unit comes from selectedItem or from the item.
            if(!TextUtils.isEmpty(unit)) {
                ((CropItemViewHolder) holder).farmUnit.setText(unit.trim());
                ((CropItemViewHolder) holder).farmUnit.setClickable(false);
            }
            else {
                ((CropItemViewHolder) holder).farmUnit.setClickable(true);
            }
        }
        else {
            ((CropItemViewHolder) holder).farmSize.setText("");
            ((CropItemViewHolder) holder).farmUnit.setText("");
            ((CropItemViewHolder) holder).farmUnit.setClickable(true);
            ((CropItemViewHolder) holder).farmSize.setClickable(true);
            ((CropItemViewHolder) holder).farmSize.setFocusable(true);
            ((CropItemViewHolder) holder).farmSize.setFocusableInTouchMode(true);
        }
        String seedVariety = selectedFarmInfoset.getSeed_variety();
        if(!TextUtils.isEmpty(seedVariety)) {
            ((CropItemViewHolder) holder).seedVariety.setText(seedVariety);
            ((CropItemViewHolder) holder).seedVariety.setFocusable(false);
            ((CropItemViewHolder) holder).seedVariety.setFocusableInTouchMode(false);
            ((CropItemViewHolder) holder).seedVariety.setClickable(false);
        }
        else
            ((CropItemViewHolder) holder).seedVariety.setText("");

        String irrigation = selectedFarmInfoset.getIrrigation();
        if(!TextUtils.isEmpty(irrigation)) {
            ((CropItemViewHolder) holder).irrigationType.setText(irrigation);
            ((CropItemViewHolder) holder).irrigationType.setClickable(false);
            // Saved as shown, not as the row drawn last left it.
            mSelectedIrrigationType = selectedFarmInfoset.getIrrigation_id();
        } else
            ((CropItemViewHolder) holder).irrigationType.setText("");

        String date = selectedFarmInfoset.getSowing_date();
        if(!TextUtils.isEmpty(date)){
            ((CropItemViewHolder) holder).sowingDate.setText(CommonFunctions.getFormattedDate(date, Profile.getInstance().getLanguageId()));
            ((CropItemViewHolder) holder).sowingDate.setClickable(false);
            // The raw date, before any space, is kept as the pending sowing date, so Save sends
            // the farm's date rather than the row's name.
            mSelectedSowingDate = date.split(" ")[0];
        } else
            ((CropItemViewHolder) holder).sowingDate.setText("");

     }

    /**
     * Asks for confirmation before a crop change that counts against the limit. Only the positive
     * button applies it; No leaves the row as it was.
     */
    private void alertForCropChange(final int position, final RecyclerView.ViewHolder holder, String changedTimes) {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // Change Crop..
                        changeCrop(position, holder);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The translated message carries "max_count" and "changed_times" placeholders, which are
        // replaced with the limit and this item's count.
        builder.setMessage(Translator.getCropChangeAlertText(mContext, Language_id).replace("max_count", MAX_ALLOWED).replace("changed_times",changedTimes)).setPositiveButton(Translator.getTextYes(mContext, Language_id), dialogClickListener)
                .setNegativeButton(Translator.getTextNo(mContext, Language_id), dialogClickListener).show();

    }

    /**
     * Replaces the field with a dialog from CommonFunctions, so hideProgressDialog can reach only
     * the most recent one.
     */
    private void showProgressDialog() {
        // Create Dialog
        mProgressDialog = CommonFunctions.getProgressDialog(mContext);
    }

    private void hideProgressDialog() {
        // The isShowing check makes a dismiss with no visible dialog a no-op.
        if(mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * Links the farm in selectedFarmInfoset to this crop doctor item. On success the edited fields
     * are saved, and that reloads the grid, which rebinds every row from fresh data.
     */
    private void linkFarmToCD() {
        // Set Progress Dialogue
        showProgressDialog();
        // Call Server Api to link the farm
        TimelineViewServerCallWrapper.linkFarmToCD(mContext,TAG,selectedFarmInfoset,selectedFarmInfoset.getId(),selectedFarmInfoset.getCrop_life_cycle_id(), mCropDocItem.getId(),new ResponseListener<TimelineActions>() {
            // On failure, the update request is never sent, so no edits are saved. The toast shows
            // the Volley error's message as is.
            @Override
            public void onError(VolleyError error) {
                // Hide Progress Dialogues
                hideProgressDialog();
                // Show Toast
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("RML","onError - linkFarmToCD");
            }
            // A null model hides the dialog but skips the update request.
            @Override
            public void onSuccess(  TimelineActions model) {
                // Hide Progress Dialogues
                hideProgressDialog();
                Log.e("RML","onSuccess - linkFarmToCD");
                // Update UI Here
                if(model != null) {
                    Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_LONG).show();
                    // Then save the edited fields; a successful update reloads the grid.
                    updateCropData(mContext, mUpdatedJsonObject);
                }
            }
        });
    }

    /**
     * The parameter is the same object as the field when called from linkFarmToCD. The response's
     * "status" is read as a string and parsed. 200 reloads the grid; 400 shows the server's "msg";
     * any other status only hides the progress dialog.
     */
    private void updateCropData(Context context, JSONObject mUpdatedJsonObject) {
        showProgressDialog();
        CropDoctorServerCallWrapper.updateCropDocData(context, mUpdatedJsonObject, TAG, new ResponseListener<JSONObject>() {
            @Override
            public void onError(VolleyError error) {
                // Hide Progress Dialogues
                hideProgressDialog();
                Log.e("err-updateCropData", String.valueOf(error.getMessage()));
                String errorMessage = VolleyErrorHelper.getMessage(error, mContext, Language_id);
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }
             @Override
            public void onSuccess(JSONObject response) {
                // Hide Progress Dialogues
                hideProgressDialog();
                Log.e("resp-updateCropData", response.toString());
                mResponseObject = response;
                try {
                    // A missing "status" key throws JSONException, which the catch below prints.
                    Integer status = Integer.valueOf(mResponseObject.getString("status"));
                    if (status == 200) {
                        Toast.makeText(mContext, Translator.getTextDataUpdatedSuccessFully(mContext, Language_id), Toast.LENGTH_SHORT).show();
                        // Reload Again..
                        fragment.initializeCropDocGridFragment();
                    } else if (status == 400) {
                        Toast.makeText(mContext, mResponseObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
         });
    }

    /**
     * Records the target row and fetches the meta crop list, then opens the crop dialog for that
     * row on success. A non-200 status goes to CommonMessage.getTimeout.
     */
    private void getMetaCropsData(String user_key, String state_id, final String Language_id, String pos) {
        // Set Current Position
        if(!StringUtils.isEmpty(pos)) {
            // Set Last Position
            if(lastPosition != position) {
                // This compares the previous target with the one before it, before position is
                // updated. For example, the first call leaves both at -1 and skips the refresh. A
                // later call with an earlier target refreshes every row, which also returns rows
                // to read-only mode.
                notifyDataSetChanged();
                lastPosition = position;
            }
            // Set Position
            position =  Integer.valueOf(pos);
        }

        // Set Progress
        showProgressDialog();
        CropDoctorServerCallWrapper.getMetaCropData(mContext, TAG, new ResponseListener<MetaCrop>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressDialog();
                String errorMessage = VolleyErrorHelper.getMessage(error, mContext, Language_id);
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(MetaCrop response) {
                // Hide Progress Dialogues
                hideProgressDialog();
                if(response.getStatusCode() == 200) {
                    metaCropList = response.getResult();
                    // The dialog opens only once a row has been recorded; -1 means no row.
                    if(position != -1)
                        setMetaDataCropList(position);
                } else {
                    CommonMessage.getTimeout(mContext);
                }
            }
        });
    }

    /**
     * Records the target row, fetches irrigation types for the user's state and language, and on a
     * 200 status builds and shows the choice dialog.
     */
    private void getIrrigationData(String user_key, String state_id, final String Language_id, String pos) {

        // Check Position
        if(!StringUtils.isEmpty(pos))
        {
            // Set Position
            position = Integer.valueOf(pos);
        }

        // Set Progress
        showProgressDialog();

        ProfileServerCallWrapper.getIrrigation(user_key,state_id, Language_id, mContext, TAG,  new ResponseListener<IrrigationData>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressDialog();
                String errorMessage = VolleyErrorHelper.getMessage(error, mContext, Language_id);
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(IrrigationData response) {
                // Hide Progress Dialogues
                hideProgressDialog();
                if(response.getStatusCode() == 200) {
                    irrigationList = response.getResult();
                    if(position != -1)
                        setIrrigationList(position);
                } else {
                    CommonMessage.getTimeout(mContext);
                }
            }
        });
    }

    /**
     * Same as getIrrigationData, but for land units, feeding setLandUnitList.
     */
    private void getLandUnitData(String user_key, String state_id, final String Language_id, String pos) {

        // Check Position
        if(!StringUtils.isEmpty(pos))
        {
            // Set Position to methods
            position = Integer.valueOf(pos);
        }

        // Progress Dialog
        showProgressDialog();
        ProfileServerCallWrapper.getLandUnits(user_key, state_id, Language_id, mContext, TAG, new ResponseListener<LandUnitData>() {
            @Override
            public void onError(VolleyError error) {
                hideProgressDialog();
                String errorMessage = VolleyErrorHelper.getMessage(error, mContext, Language_id);
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LandUnitData response) {
                // Hide Progress Dialogues
                hideProgressDialog();
                if(response.getStatusCode() == 200) {
                    landUnitList = response.getResult();
                    if(position != -1)
                        setLandUnitList(position);
                } else {
                    CommonMessage.getTimeout(mContext);
                }
            }
        });
    }

    /**
     * Rebuilds the request body from scratch for the item at this position, preferring pending
     * picks, then the values held on the editors, then the stored item.
     */
    private void makeUpdatedJsonDataObject(RecyclerView.ViewHolder holder, int position) {
        mCropDocItem = items.get(position);
        // Init Json Object
        mUpdatedJsonObject  = new JSONObject();
        // Crop code and name come from the pending pick or the item. Irrigation type comes from
        // the pending pick, then the view's name, then the item. Farm unit sends the pending id
        // only when a unit name was picked.
        try {
            mUpdatedJsonObject.put("id", mCropDocItem.getId());
            String cropName = mCropDocItem.getCrop_code();
            // Crop Code
            if(StringUtils.isEmpty(mSelectedMetaCropId))
                mUpdatedJsonObject.put("crop_code", cropName);
            else
                mUpdatedJsonObject.put("crop_code", mSelectedMetaCropId);
            // Crop Name
            if(StringUtils.isEmpty(mSelectedMetaCropName))
                mUpdatedJsonObject.put("crop_name", mCropDocItem.getCropName());
            else
                mUpdatedJsonObject.put("crop_name", mSelectedMetaCropName);
            // Check Irrigation Type
            if(StringUtils.isEmpty(mSelectedIrrigationType)) {
                // Get current Irrigation Type
                String irrigationType = ((CropItemViewHolder)holder).irrigationType.getName();
                // Check irrigationType
                if(!StringUtils.isEmpty(irrigationType))
                    mUpdatedJsonObject.put("irrigation_type", irrigationType);
                // Update with previous value
                else
                    mUpdatedJsonObject.put("irrigation_type", mCropDocItem.getIrrigation_type());
            }
            else
                mUpdatedJsonObject.put("irrigation_type", mSelectedIrrigationType);
            // Farm Unit
            if(StringUtils.isEmpty(mSelectedFarmUnit))
                mUpdatedJsonObject.put("farm_unit", mCropDocItem.getFarm_unit());
            else
                mUpdatedJsonObject.put("farm_unit", mSelectedFarmUnitId);
            // Check SowingDate
            if(StringUtils.isEmpty(mSelectedSowingDate) || mSelectedSowingDate.equals("null")) {
                // Get TextView
                String sowingDate =  "";
                 // Without a new date, it sends the raw date held as the view's name, else the
                 // item's date before the first space. If both are empty, it only shows a toast
                 // and leaves "sowing_date" out of the body.
                 sowingDate = ((CropItemViewHolder) holder).sowingDate.getName();
                String dateItem = mCropDocItem.getSowing_date();
                // Check sowingData
                if(!StringUtils.isEmpty(sowingDate))
                    mUpdatedJsonObject.put("sowing_date", sowingDate);
                else if(!StringUtils.isEmpty(dateItem))
                    mUpdatedJsonObject.put("sowing_date", dateItem.split(" ")[0]);
                else
                    Toast.makeText(mContext, "Sowing Date is Empty", Toast.LENGTH_SHORT).show();
             }
            else
                mUpdatedJsonObject.put("sowing_date", mSelectedSowingDate);
             // Check Seeded Variety Populate Values
             String seedVarietyText = ((CropItemViewHolder) holder).seedVariety.getText().toString();
            // An empty editor sends the stored variety. A typed value differing from it marks the
            // data as changed.
            if(StringUtils.isEmpty( seedVarietyText)) {
                mUpdatedJsonObject.put("seed_variety", mCropDocItem.getSeed_variety());
            } else {
                mUpdatedJsonObject.put("seed_variety", seedVarietyText);
                if(!seedVarietyText.equals(mCropDocItem.getSeed_variety()))
                    isDataChanged = true;
            }
            // Empty checks Farm Size
             String farmSizeText = ((CropItemViewHolder) holder).farmSize.getText().toString();
            // Same rule for farm size. For example, stored "2" and typed "2.5" sends "2.5" and
            // sets isDataChanged.
            if(StringUtils.isEmpty(farmSizeText)) {
                mUpdatedJsonObject.put("farm_size", mCropDocItem.getFarm_size());
            } else {
                // Update JSON Value
                mUpdatedJsonObject.put("farm_size", farmSizeText);
                // Check Is DataChanged
                if(!farmSizeText.equals(mCropDocItem.getFarm_size()))
                    isDataChanged = true;
            }

            // Add User Data
            mUpdatedJsonObject.put("user_key", user_key);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
