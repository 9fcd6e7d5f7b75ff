/*
 * Lists farms as cards, and for ordinary lists follows them with add-farm slots and a footer; it
 * also handles card taps, package-icon taps and farm deletion. Positions are split using size, the
 * farm count cached at construction and lowered after each delete, and farmCount, which is passed
 * in: positions below size are farm cards, positions from size up to farmCount are add-farm slots
 * unless isCLC, and the rest is the footer. The isCLC, isInit and isDiagnosis flags change what
 * each card shows and where a tap leads. Footer taps go to OnItemClickListerner, and a confirmed
 * delete calls the server and, on status 200, removes the farm from the shared list.
 */
package com.bridalin.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bridalin.Activities.CropDiseaseActivity;
import com.bridalin.Activities.FarmDetailsActivityV2;
import com.bridalin.Activities.MarkaNewFarmActivity;
import com.bridalin.Activities.R;
import com.bridalin.Activities.WebViewActivity;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Dialog.RMLAlertDialog;
import com.bridalin.Helper.DateUtil;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.FarmListInfoset;
import com.bridalin.Interface.RMLDialogCallBack;
import com.bridalin.Pojo.StringResponse;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FarmListAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int cnt;
    /**
     * Number of farm cards; set from the list in the constructor and decremented after each
     * successful delete, it marks where farm cards end in getItemViewType and getItemCount.
     */
    int size;
    /**
     * Total slot count passed in by the caller; when it exceeds size, the gap is filled with
     * add-farm slots.
     */
    int farmCount;
    private static final String TAG = "FarmListAdapterV2";
    /**
     * The caller's list object itself, so deletion removes farms from it directly.
     */
    private List<FarmListInfoset> mfarmDetailsArrayList = null;
    /**
     * Replaced by the dialog from CommonFunctions on each showProgressDialog; the one built in the
     * constructor only serves hideProgressDialog until then.
     */
    private ProgressDialog mProgressDialog;
    private Context mContext;
    private boolean isCLC;
    private boolean isInit;
    private boolean isDiagnosis;
    private final int VIEW_TYPE_CELL = 0;
    private final int VIEW_TYPE_FOOTER = 1;
    private final int VIEW_TYPE_ADD_FARM_FOOTER = 2;
    /**
     * Receives footer taps: 0 for the main footer, 1 for an add-farm slot.
     */
    private OnItemClickListerner mListener;


    public FarmListAdapterV2(Context context, List<FarmListInfoset> mfarmDetailsArrayList, boolean isCLC, boolean isInit, boolean isDiagnosis, int count, OnItemClickListerner mListener) {
        this.mContext = context;
        this.mfarmDetailsArrayList = mfarmDetailsArrayList;
        mProgressDialog = new ProgressDialog(context);
        this.isCLC = isCLC;
        this.isInit = isInit;
        this.isDiagnosis = isDiagnosis;
        this.farmCount = count;
        this.mListener = mListener;
        // Cached once here; later changes to the list are reflected only where size is updated by
        // hand, as the delete handler does.
        this.size = mfarmDetailsArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_CELL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.farm_main_item_v2, parent, false);
            holder = new MapViewHolder(v);
        } else if(viewType == VIEW_TYPE_ADD_FARM_FOOTER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lay_farm_list_addfarm_footer, parent, false);
            holder = new FooterAddFarmViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lay_farm_list_footer, parent, false);
            holder = new FooterViewHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if(position < size) {
            return VIEW_TYPE_CELL;
        } else if(position >= size && position < (size + (farmCount - size)) && !isCLC) {
            return VIEW_TYPE_ADD_FARM_FOOTER;
        } else {
            return VIEW_TYPE_FOOTER;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so each bind reapplies visibility and listeners for the card.
        if (getItemViewType(position) == VIEW_TYPE_CELL) {

            final FarmListInfoset farmDetails = mfarmDetailsArrayList.get(position);
            MapViewHolder mHolder = (MapViewHolder) holder;
            if (farmDetails != null) {

                mHolder.setFarmName(farmDetails);
                mHolder.setFarmCropName(farmDetails);
                mHolder.setFarmExpense(farmDetails);
                mHolder.setFarmThumbnail(farmDetails);
                mHolder.setRating(farmDetails);
                // The delete button starts visible and is hidden below for CLC and diagnosis
                // lists.
                mHolder.imgDeleteFarm.setVisibility(View.VISIBLE);

                if (isCLC) {
                    mHolder.imgDeleteFarm.setVisibility(View.INVISIBLE);
                    mHolder.txtCloseDate.setVisibility(View.VISIBLE);
                    mHolder.setCloseDate(farmDetails);
                } else {
                    mHolder.txtCloseDate.setVisibility(View.GONE);
                    // Only non-CLC cards get a delete handler. The bound farm is what gets
                    // removed from the list on success.
                    mHolder.deleteFarm(farmDetails, mHolder, position);
                }

                // Diagnosis hides the button even when a delete handler was attached just above.
                if (isDiagnosis) {
                    mHolder.imgDeleteFarm.setVisibility(View.INVISIBLE);
                }

                // Cards open the details or diagnosis screen only outside init mode.
                if (!isInit)
                    mHolder.setOnCardClickListener(farmDetails);
            }
        } else if(getItemViewType(position) == VIEW_TYPE_ADD_FARM_FOOTER){
            String title = Translator.getLocalizedText("add_farm_details_msg",mContext, Profile.getInstance().getLanguageId());
            // The # in the localized text becomes the 1-based slot number; position 2 shows 3.
            title = title.replace("#",""+(position+1));
            FooterAddFarmViewHolder fHolder = (FooterAddFarmViewHolder)holder;
            fHolder.textAF.setText(title);
            fHolder.footerAFCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1 tells the listener that an add-farm slot was tapped.
                    mListener.onItemClick(1);
                }
            });
        }else {

            // The footer text depends on isInit; either way a tap reports 0 to the listener.
            if(isInit) {
                ((FooterViewHolder) holder).textCLCFarms.setText(Translator.getLocalizedText("complete_registration",mContext, Profile.getInstance().getLanguageId()) );
            }else{
                ((FooterViewHolder) holder).textCLCFarms.setText(Translator.getLocalizedText("view_clc_farms",mContext, Profile.getInstance().getLanguageId()) );
            }

            ((FooterViewHolder) holder).footerCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(0);
                }
            });
        }
    }

    /**
     * Starts either the crop-disease screen for diagnosis lists or the farm details screen,
     * passing the farm's fields as extras.
     */
    private void makeIntent(FarmListInfoset farmDetails) {
        Intent intent = new Intent();
        if (isDiagnosis) {
            intent.setClass(mContext, CropDiseaseActivity.class);
            intent.putExtra("crop_code", farmDetails.getCrop_code());
            intent.putExtra("crop_name", farmDetails.getCrop_name());
            String sowingDate = farmDetails.getSowing_date();
            // An empty sowing date is sent as an empty string.
            intent.putExtra("sowing_date", StringUtils.isEmpty(sowingDate) ? "" : sowingDate);
            intent.putExtra("IsDiagnosis", isDiagnosis);
            // type carries whatever CommonFunctions.checkIsPaid returns for the farm's cd_id.
            intent.putExtra("type", CommonFunctions.checkIsPaid(farmDetails.getCd_id()));
        } else {
            intent.setClass(mContext, FarmDetailsActivityV2.class);

            String farmName = farmDetails.getFarm_name();

            intent.putExtra("farm_id", farmDetails.getId());
            // Joins name and area, so a farm named Plot A with area 2.5 is sent as Plot A - 2.5;
            // the raw area also goes separately.
            intent.putExtra("farm_name", farmName + " - " + farmDetails.getFarm_area());
            intent.putExtra("farm_area", farmDetails.getFarm_area());
            intent.putExtra("farm_sub_title", farmDetails.getCrop_name());
            intent.putExtra("farm_url", farmDetails.getIcon_url());
            intent.putExtra("crop_life_cycle_id", farmDetails.getCrop_life_cycle_id());
            intent.putExtra("IS_CLC_FARM", isCLC);
        }
        mContext.startActivity(intent);
    }

    /**
     * Opens MarkaNewFarmActivity for an existing farm, identified by farmId together with its crop
     * life cycle id.
     */
    private void updateFarmIntent(FarmListInfoset farmDetails, String farmId) {

        Intent intent = new Intent();
        intent.setClass(mContext, MarkaNewFarmActivity.class);

        intent.putExtra("farm_id", farmId);
        intent.putExtra("crop_life_cycle_id", farmDetails.getCrop_life_cycle_id());

        mContext.startActivity(intent);
    }

    /**
     * Reads the list directly, so only positions below size refer to farms.
     */
    public FarmListInfoset getItem(int i) {
        return mfarmDetailsArrayList.get(i);
    }

    @Override
    public int getItemCount() {
        if(mfarmDetailsArrayList == null){
            return 1;
        }else{
            // CLC, init and diagnosis lists show only farm cards, with no trailing slots. Others
            // show every farm, the add-farm slots up to farmCount, then the footer.
            if(isCLC || isInit || isDiagnosis){
                return size;
            }else{
                // Example: size 2 and farmCount 5 give 6 rows (2 farms, 3 add-farm slots, the
                // footer); size 4 and farmCount 3 give 5 rows (4 farms and the footer).
                return Math.max(size, farmCount) + 1;
            }
        }
    }


    /**
     * Parses a dd-MM-yy string such as 05-03-21; returns null for empty input, and also when
     * parsing fails, after printing the stack trace.
     */
    @Nullable
    private Date getCLCDate(String dateString) {
        if (StringUtils.isEmpty(dateString)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yy", Locale.US);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Holder for the closing footer card and its label.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final CardView footerCardButton;
        private final TextView textCLCFarms;

        FooterViewHolder(View itemView) {
            super(itemView);
            footerCardButton = itemView.findViewById(R.id.farm_main_footer_card_view);
            textCLCFarms = itemView.findViewById(R.id.textViewCLCFarm);
        }
    }

    /**
     * Holder for an add-farm slot card and its numbered label.
     */
    public class FooterAddFarmViewHolder extends RecyclerView.ViewHolder {
        private final CardView footerAFCardButton;
        private final TextView textAF;

        FooterAddFarmViewHolder(View itemView) {
            super(itemView);
            footerAFCardButton = itemView.findViewById(R.id.farm_main_add_farm_footer_card_view);
            textAF = itemView.findViewById(R.id.textViewFarmListAddFarm);
        }
    }

    /**
     * Holds one farm card's views; each set method fills one part of the card from a
     * FarmListInfoset.
     */
    public class MapViewHolder extends RecyclerView.ViewHolder {
        final TextView txtFarmName;
        final TextView txtTotalExpense;
        final TextView txtCropName;
        final TextView txtCloseDate;
        private final ImageButton imgDeleteFarm;
        private final ImageView imgFarmType;
        private final ImageView farmThumbnail;
        private final CardView farmItemCardView;
        private final RatingBar ratingBar;

        MapViewHolder(View itemView) {
            super(itemView);
            txtFarmName = itemView.findViewById(R.id.farm_main_txt_farm_name);
            txtTotalExpense = itemView.findViewById(R.id.farm_main_expense_text_view);
            txtCropName = itemView.findViewById(R.id.farm_main_txt_crop_name);
            txtCloseDate = itemView.findViewById(R.id.farm_main_close_date_text_view);
            imgDeleteFarm = itemView.findViewById(R.id.farm_main_img_delete_farm);
            imgFarmType = itemView.findViewById(R.id.farm_main_sub_type);
            farmThumbnail = itemView.findViewById(R.id.farm_icon_image_view);
            farmItemCardView = itemView.findViewById(R.id.farm_main_card_view);
            ratingBar = itemView.findViewById(R.id.ratingBarFarmList);
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            // Layer 2 of the rating bar's progress drawable, the filled stars, is tinted with
            // #E56A1A; the cast needs that drawable to be a LayerDrawable.
            stars.getDrawable(2).setColorFilter(Color.parseColor("#E56A1A"), PorterDuff.Mode.SRC_ATOP);
        }

        void setFarmName(FarmListInfoset farmDetails) {
            String farmArea = farmDetails.getFarm_area();
            String s = "";
            // The area suffix is left out when empty or exactly "0.00", so area 1.50 gives Name -
            // 1.50; only that exact string is treated as zero.
            if (!StringUtils.isEmpty(farmArea) && !farmArea.equals("0.00")) {
                s = " - " + farmArea;
            }
            txtFarmName.setText(farmDetails.getFarm_name() + s);
        }

        void setFarmCropName(final FarmListInfoset farmDetails) {
            String cropName = farmDetails.getCrop_name();
            String das = "";
            String sowingDate = "";
            // The listener and clickability are reset first so a recycled card never keeps an
            // update handler set for another farm.
            txtCropName.setOnClickListener(null);
            txtCropName.setClickable(false);
            // CLC cards show the plain crop name with no sowing information.
            if (!isCLC) {
                das = farmDetails.getDas();
                sowingDate = farmDetails.getSowing_date();
                // When das is "0", the sowing date is shown only if it equals today; otherwise the
                // card shows an update prompt.
                if(das.equals("0")){
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                    String date = simpleDateFormat.format(calendar.getTime());
                    // Keeps only the dd-MM-yyyy part, so 05-03-2021 10:15:00 becomes 05-03-2021;
                    // it matches only a sowing date written in that same form.
                    String todaysDate = date!=null?date.split(" ")[0]:"";
                    if(sowingDate.equals(todaysDate)) {
                        cropName = farmDetails.getCrop_name() + " (" + Translator.getLocalizedText("sowing_date", mContext, Profile.getInstance().getLanguageId()) + " " + sowingDate + ")";
                    }else {
                        cropName = Translator.getLocalizedText("update_farm_date", mContext, Profile.getInstance().getLanguageId());
                        // Outside diagnosis, the prompt leads to updating the farm: mark it, edit
                        // its details, then its details screen.
                        if (!isDiagnosis) {
                            txtCropName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateFarmIntent(farmDetails, farmDetails.getId());
                                }
                            });
                        }
                    }
                }else {
                    // With a nonzero das the crop name is followed by the localized sowing-date
                    // label and the date.
                    cropName = farmDetails.getCrop_name() + " (" + Translator.getLocalizedText("sowing_date", mContext, Profile.getInstance().getLanguageId()) + " " + sowingDate + ")";
                }
            }

            txtCropName.setText(cropName);
        }

        void setCloseDate(FarmListInfoset farmDetails) {

            String date = "";
            // Either date may be null, so the text is start - end, only start, only end, or empty.
            Date startDate = getCLCDate(farmDetails.getSowing_date());
            Date endDate = getCLCDate(farmDetails.getClosedDate());

            if (startDate != null) {
                date = DateUtil.getLocalisedDate(startDate, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MM_YY);
            }

            if (endDate != null) {
                if (StringUtils.isEmpty(date)) {
                    date = DateUtil.getLocalisedDate(endDate, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MM_YY);
                } else {
                    date += " - " + DateUtil.getLocalisedDate(endDate, Profile.getInstance().getLanguageId(), DateUtil.LOCALE_dd_MM_YY);
                }
            }

            txtCloseDate.setText(date);

        }

        void setFarmExpense(FarmListInfoset farmDetails) {
            // With no expense object the text view is left as it was.
            if (farmDetails.getExpense() != null) {
                String expense = farmDetails.getExpense().getExpense();
                String amount = "0";
                // Any expense string other than exactly "0" is shown as a total, for example Total
                // expense:₹ 1200.
                if (!expense.equals(amount)) {
                    txtTotalExpense.setVisibility(View.VISIBLE);
                    String s = Translator.getLocalizedText("total_expense", mContext, Profile.getInstance().getLanguageId()) + ":";
                    // From API 14 on, the rupee sign is written as a character; older versions
                    // switch to a bundled font and use the rs string resource.
                    if (Build.VERSION.SDK_INT >= 14) {
                        txtTotalExpense.setText(s + "₹ " + expense);
                    } else {
                        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "rupee_foradian.ttf");
                        txtTotalExpense.setTypeface(tf);
                        txtTotalExpense.setText(s + mContext.getResources().getString(R.string.rs) + " " + expense);

                    }

                } else {
                    // A zero expense is hidden on CLC cards and replaced by an update prompt on
                    // others.
                    if (isCLC) {
                        txtTotalExpense.setVisibility(View.GONE);
                    } else {
                        txtTotalExpense.setVisibility(View.VISIBLE);
                        txtTotalExpense.setText(Translator.getLocalizedText("update_activity", mContext, Profile.getInstance().getLanguageId()));
                    }

                }

            }
        }

        void setFarmThumbnail(final FarmListInfoset farmDetails) {
            // Icon paths are relative and get BASE_URL prepended; the placeholder logo also shows
            // if loading fails.
            Glide.with(mContext)
                    .load(UtilPushNotification.BASE_URL + farmDetails.getIcon_url())
                    .error(R.drawable.rml_placeholder_logo)
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .fitCenter()
                    .into(farmThumbnail);

            // The package icon appears only when the farm has one; tapping it opens the farm's
            // link in WebViewActivity, or does nothing if the link is empty.
            if (!StringUtils.isEmpty(farmDetails.getPkg_icon())) {
                imgFarmType.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(UtilPushNotification.BASE_URL + farmDetails.getPkg_icon())
                        .placeholder(null)
                        .fitCenter()
                        .into(imgFarmType);

                imgFarmType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String relativeURL = farmDetails.getLink();
                        if (!StringUtils.isEmpty(relativeURL)) {
                            String finalURL = UtilPushNotification.BASE_URL + relativeURL;
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("info_web_link", finalURL);
                            intent.putExtra("nutrient_name_title", farmDetails.getTitle());
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                // Hidden on farms without a package icon so a recycled card does not keep another
                // farm's icon.
                imgFarmType.setVisibility(View.GONE);
            }
        }

        void setRating(FarmListInfoset farmDetails) {
            String rating = farmDetails.getRating();
            if (!StringUtils.isEmpty(rating)) {
                // The rating string is trimmed and parsed, so " 3.5" gives 3.5 stars; an empty
                // rating gives 0.
                ratingBar.setRating(Float.valueOf(rating.trim()));
            } else {
                ratingBar.setRating(0);
            }
        }

        /**
         * Attaches a handler that asks for confirmation and then deletes the farm on the server;
         * the progress dialog is shown before the call and hidden in both callbacks.
         */
        void deleteFarm(final FarmListInfoset farmDetails, final MapViewHolder mHolder, final int counter) {
            imgDeleteFarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog has an empty title and a localized message; its negative button
                    // only dismisses it.
                    new RMLAlertDialog(mContext, "", Translator.getLocalizedText("delete_farm_alert_msg", mContext, Profile.getInstance().getLanguageId()), "0", new RMLDialogCallBack() {
                        @Override
                        public void dialogPositiveClick(DialogInterface dialog) {
                            dialog.dismiss();
                            showProgressDialog();

                            FarmDetailsServerWrapper.deleteFarm(mContext, farmDetails.getId(), TAG, new ResponseListener<StringResponse>() {
                                @Override
                                public void onError(VolleyError error) {
                                    hideProgressDialog();
                                    // Network failures show a fixed English message and log the
                                    // error.
                                    Toast.makeText(mContext, "error in deleting farm", Toast.LENGTH_SHORT).show();
                                    Log.e("", "" + error);
                                }

                                @Override
                                public void onSuccess(StringResponse data) {
                                    hideProgressDialog();
                                    int statusCode = data.getStatusCode();

                                    if (statusCode == 200) {
                                        // Removal uses the farm bound to this card, wherever it
                                        // now sits. The rebind requested here runs on a later
                                        // layout pass, by which time size has already been
                                        // decremented.
                                        if (mfarmDetailsArrayList.remove(farmDetails)) {
                                            notifyDataSetChanged();
                                            size--;
                                        }
                                        Toast.makeText(mContext, Translator.getLocalizedText("farm_deleted", mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
                                    } else if (statusCode == 400) {
                                        Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void dialogNegativeClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            });

        }

        /**
         * A tap on the card opens the screen chosen by makeIntent for this farm.
         */
        private void setOnCardClickListener(final FarmListInfoset farmDetails) {

            farmItemCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makeIntent(farmDetails);
                }
            });
        }
    }

    private void showProgressDialog() {
        // Takes a new dialog from CommonFunctions each time, and hideProgressDialog dismisses
        // whichever dialog was stored last.
        mProgressDialog =  CommonFunctions.getProgressDialog(mContext);
    }

    private void hideProgressDialog() {
        // Dismisses only if showing, so a second call or a dialog that was never shown is ignored.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public interface OnItemClickListerner {
        void onItemClick(int viewId);
    }
}
