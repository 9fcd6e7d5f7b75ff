/*
 * Collects farm details (name, crop, crop age, irrigation type, sowing date, seed variety, and
 * area when no boundary is given) in a dialog and sends them to the server, either as a new farm
 * or as an update of a farm passed to the second constructor. The constructors turn the boundary
 * points into a JSON array, and that array decides whether the area field is shown and whether
 * area is computed from the polygon. Crop, crop age and irrigation taps each fetch a list from the
 * server and open a single-choice picker; selectedItem stores the chosen id in fields that
 * getFarmDetailsMap later reads. Crop age must follow crop, because its request uses the selected
 * crop id and choosing a new crop clears it. After a successful save or update,
 * farmModifiedCallback dismisses the dialog, notifies the dismiss listener and passes a
 * FarmListInfoset built from the fields to the selection callback.
 */
package com.bridalin.Dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.FarmListInfoset;
import com.bridalin.Infosets.GeneralTileItemInfoset;
import com.bridalin.Interface.LoadWebPageListener;
import com.bridalin.Model.BaseResponse;
import com.bridalin.Pojo.CropDoc.MetaCrop;
import com.bridalin.Pojo.FarmManagement.AddFarm;
import com.bridalin.Pojo.NPKRecommendations.NPKMetadataPrime;
import com.bridalin.Pojo.NPKRecommendations.NPKMetadataResult;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.FarmDetailsServerWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the save button and the crop, crop-age and irrigation fields;
 * the sowing-date field has its own anonymous listener instead.
 */
public class FarmDetailsDialog extends Dialog implements View.OnClickListener {

    /**
     * Passed as the tag argument to every FarmDetailsServerWrapper request made here.
     */
    public static final String TAG = "FarmDetailsDialog";

    /**
     * Its loading indicator is shown before each server request and hidden in both onError and
     * onSuccess, so each request shows it once and hides it once.
     */
    private LoadWebPageListener loadListener;

    /**
     * A TextView that opens the crop picker when tapped; its text being empty blocks crop-age
     * selection and saving.
     */
    private TextView edtCropName;

    private EditText edtfarmName;
    private EditText edtFarmSize;
    private TextView edtSowingDate;
    private TextView edtSeedVariety;
    private TextView edtIrrigationType;

    /**
     * Sent as crop_code and used as the argument of the crop-age request; it stays empty until a
     * crop is picked or an existing farm's crop code is copied in.
     */
    private String mSelectedMetaCropId = "";

    /**
     * Replaced by each crop list response; selectedItem indexes into it with the picker position,
     * so it must be the same list the picker array was built from.
     */
    private List<GeneralTileItemInfoset> metaCropList = null;
    /**
     * Created once in initUI and only read for the picker's starting date, so the picker always
     * opens at the moment the dialog was built.
     */
    private Calendar sowingDateCalender;
    /**
     * Day-month-year with no zero padding and a one-based month, as built by datePicked; sent as
     * sowing_date.
     */
    private String mSelectedSowingDate;
    /**
     * Null when no boundary points were given, otherwise one {"lat","lng"} object per point; this
     * decides between computed and typed area.
     */
    private JSONArray jsonLatLngArray = null;

    /**
     * Index pre-checked in the irrigation picker; it changes only when the stored irrigation id
     * matches an entry, otherwise it keeps its earlier value, starting at 0.
     */
    private int meta_irrigation_item;
    /**
     * Pre-checked index for the crop picker, updated the same way as the irrigation index.
     */
    private int meta_crop_item;

    /**
     * Last irrigation list from the server; selectedItem reads names and ids from it by position.
     */
    private List<NPKMetadataResult> metaIrrigationList = null;
    /**
     * Sent as irrigation_type; set by the irrigation picker or copied from an existing farm.
     */
    private String mSelectedIrrigationTypeId = "";
    private TextView edtCropAge;
    /**
     * Sent as crop_age; cleared whenever a different crop is picked, because the age list depends
     * on the crop.
     */
    private String mSelectedCropAgeId = "";

    /**
     * Pre-checked index for the crop-age picker, updated only on a matching id.
     */
    private int meta_crop_age_item;
    /**
     * Last crop-age list, fetched for the crop that was selected at the time of the request.
     */
    private List<NPKMetadataResult> metaCropAgeList = null;
    private Context mContext;
    private FarmDetailsDialogListener dlgListener;
    /**
     * Non-null only through the second constructor; its presence makes save call updateFarm and
     * supplies the farm id and crop life cycle id.
     */
    private FarmListInfoset implicitFarmInfoset = null;
    /**
     * Set only when a crop is picked from the list and copied into the FarmListInfoset handed to
     * the callback.
     */
    private String cropImgName = "";
    private FarmListDialog.FarmSelectedCallback mCallback;

    /**
     * Builds the dialog for a new farm; the boundary JSON must exist before initUI, which reads it
     * to decide whether the farm-size field is shown.
     */
    public FarmDetailsDialog(@NonNull Context context, List<LatLng> farmland_boundary, @NonNull LoadWebPageListener loadingListener, @NonNull FarmDetailsDialogListener dismissListener, @NonNull FarmListDialog.FarmSelectedCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_farm_details);

        mContext = context;
        loadListener = loadingListener;
        dlgListener = dismissListener;
        jsonLatLngArray = makeJsonforLatLng(farmland_boundary);
        mCallback = callback;

        initUI();
    }

    /**
     * Builds the dialog for editing a farm; initImplicitFarm runs after initUI because it writes
     * into the views initUI looks up.
     */
    FarmDetailsDialog(@NonNull Context context, List<LatLng> farmland_boundary, @NonNull LoadWebPageListener loadingListener, @NonNull FarmDetailsDialogListener dismissListener, @NonNull FarmListDialog.FarmSelectedCallback callback, @NonNull FarmListInfoset farmListInfoset) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_farm_details);

        mContext = context;
        loadListener = loadingListener;
        dlgListener = dismissListener;
        jsonLatLngArray = makeJsonforLatLng(farmland_boundary);
        mCallback = callback;
        implicitFarmInfoset = farmListInfoset;

        initUI();
        initImplicitFarm();
    }

    private void initUI() {

        // The language id is read once here and used for every hint and label set below.
        String languageId = Profile.getInstance().getLanguageId();

        Button btnSave = (Button) findViewById(R.id.btn_save);

        edtfarmName = (EditText) findViewById(R.id.edt_farm_name);
        edtFarmSize = (EditText) findViewById(R.id.edt_farm_size);

        edtCropName = (TextView) findViewById(R.id.edt_crop);
        edtSowingDate = (TextView) findViewById(R.id.edt_sowing_date);
        edtIrrigationType = (TextView) findViewById(R.id.edt_irrigation_type);
        TextView txtDialogTitle = (TextView) findViewById(R.id.txt_title_dialog);
        edtSeedVariety = (TextView) findViewById(R.id.edt_seed_variety);
        edtCropAge = (TextView) findViewById(R.id.edt_crop_age);

        if (jsonLatLngArray == null) { // No boundary given, so the area has to be entered
            edtFarmSize.setVisibility(View.VISIBLE);
            String farm_size = Translator.getLocalizedText("farm_size", mContext, languageId);
            // The hint becomes the localized farm-size label followed by the localized acre label
            // in parentheses, so typed sizes are read as acres.
            farm_size += " (" + Translator.getLocalizedText("acre", mContext, languageId) + ")";
            edtFarmSize.setHint(farm_size);
        } else {
            edtFarmSize.setVisibility(View.GONE);
        }

        btnSave.setOnClickListener(this);

        edtCropName.setOnClickListener(this);
        edtCropName.setEnabled(true);

        edtIrrigationType.setOnClickListener(this);
        edtIrrigationType.setEnabled(true);

        edtCropAge.setOnClickListener(this);
        edtCropAge.setEnabled(true);

        edtSowingDate.setEnabled(true);
        // Holds the current time; the date picker opens at its year, month and day.
        sowingDateCalender = Calendar.getInstance();
        edtSowingDate.setOnClickListener(new View.OnClickListener() {

            // Defined on the anonymous listener so the inner OnDateSetListener can forward the
            // picked date to datePicked.
            public void setReturnDate(int year, int month, int day) {
                datePicked(year, month, day);
            }

            @Override
            public void onClick(View v) {

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            setReturnDate(year, monthOfYear, dayOfMonth);
                        }
                    }
                };

                // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects;
                // datePicked adds one when it formats the date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        mContext,
                        date, sowingDateCalender.get(Calendar.YEAR),
                        sowingDateCalender.get(Calendar.MONTH),
                        sowingDateCalender.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

            }
        });

        btnSave.setText(Translator.getLocalizedText("save", mContext, languageId));
        edtfarmName.setHint(Translator.getLocalizedText("farm_name", mContext, languageId));
        edtCropName.setHint(Translator.getLocalizedText("cropdoc_select_crop", mContext, languageId));
        edtSowingDate.setHint(Translator.getLocalizedText("sowing_date", mContext, languageId));
        edtIrrigationType.setHint(Translator.getLocalizedText("select_irrigation", mContext, languageId));
        edtCropAge.setHint(Translator.getLocalizedText("crop_age", mContext, languageId));
        edtSeedVariety.setHint(Translator.getLocalizedText("seed_variety", mContext, languageId));
        txtDialogTitle.setText(Translator.getLocalizedText("enter_farm_details", mContext, languageId));
    }

    /**
     * Copies the farm's ids into the selection fields, so saving without touching a picker resends
     * the stored ids. Each text view is filled only when its value is non-empty. The crop age is
     * shown as the raw stored value, without the years suffix that a picker choice adds. The farm
     * area goes into the size field even when that field is hidden.
     */
    private void initImplicitFarm() {
        if (implicitFarmInfoset != null) {
            mSelectedMetaCropId = implicitFarmInfoset.getCrop_code();
            mSelectedSowingDate = implicitFarmInfoset.getSowing_date();
            mSelectedCropAgeId = implicitFarmInfoset.getCrop_age();
            mSelectedIrrigationTypeId = implicitFarmInfoset.getIrrigation_id();

            String farm_name = implicitFarmInfoset.getFarm_name();
            if (!StringUtils.isEmpty(farm_name)) {
                edtfarmName.setText(farm_name);
            }

            String farm_area = implicitFarmInfoset.getFarm_area();
            if (!StringUtils.isEmpty(farm_area)) {
                edtFarmSize.setText(farm_area);
            }

            String irrigation = implicitFarmInfoset.getIrrigation();
            if (!StringUtils.isEmpty(irrigation)) {
                edtIrrigationType.setText(irrigation);
            }

            String crop_name = implicitFarmInfoset.getCrop_name();
            if (!StringUtils.isEmpty(crop_name)) {
                edtCropName.setText(crop_name);
            }

            String seed_variety = implicitFarmInfoset.getSeed_variety();
            if (!StringUtils.isEmpty(seed_variety)) {
                edtSeedVariety.setText(seed_variety);
            }

            String crop_age = implicitFarmInfoset.getCrop_age();
            if (!StringUtils.isEmpty(crop_age)) {
                edtCropAge.setText(crop_age);
            }

            String sowing_date = implicitFarmInfoset.getSowing_date();
            if (!StringUtils.isEmpty(sowing_date)) {
                edtSowingDate.setText(sowing_date);
            }
        }
    }

    /**
     * Formats the date with no padding: day 5 and month index 2 give "5-3-" followed by the year.
     * The same string is shown in the field and kept for sending.
     */
    public void datePicked(int year, int month, int day) {

        mSelectedSowingDate = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year);

        SimpleDateFormat inputFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            inputFormatter.parse(mSelectedSowingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        edtSowingDate.setText(mSelectedSowingDate);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.btn_save:

                // Connectivity is checked before validation, so a tap while offline shows only the
                // no-internet message and no field toasts.
                if (CommonMessage.isInternetOn(mContext)) {

                    if (!isAnyFieldEmpty()) {

                        // Whether an existing farm was passed in decides between an update request
                        // and a create request.
                        if (implicitFarmInfoset != null) {
                            updateFarm();
                        } else {
                            saveFarm();
                        }
                    }
                } else {
                    CommonMessage.noInternetConnection_Message(mContext, Profile.getInstance().getLanguageId());
                }
                break;

            case R.id.edt_crop:

                hideSoftKeyboard();
                getCropList();
                break;

            case R.id.edt_crop_age:

                hideSoftKeyboard();
                // Checks the crop text, not the id, before requesting ages; the request itself
                // uses mSelectedMetaCropId.
                if (edtCropName.getText().toString().isEmpty()) {
                    String msg = Translator.getLocalizedText("select_crop", mContext, Profile.getInstance().getLanguageId());
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                } else {
                    getCropAgeList();
                }

                break;

            case R.id.edt_irrigation_type:

                hideSoftKeyboard();
                getIrrigationTypesList();
                break;

        }

    }

    /**
     * Returns true when any required field is blank. Each blank field raises its
     * own toast, so several can queue up.
     */
    private boolean isAnyFieldEmpty() {

        boolean result = false;

        if (edtfarmName.getText().toString().isEmpty()) {
            String text = Translator.getLocalizedText("fill_all_fields_alert", mContext, Profile.getInstance().getLanguageId());
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            result = true;
        }

        if (edtCropName.getText().toString().isEmpty()) {
            String text = Translator.getLocalizedText("fill_all_fields_alert", mContext, Profile.getInstance().getLanguageId());
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            result = true;
        }

        if (edtIrrigationType.getText().toString().isEmpty()) {
            String text = Translator.getLocalizedText("fill_all_fields_alert", mContext, Profile.getInstance().getLanguageId());
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            result = true;
        }

        if (edtSowingDate.getText().toString().isEmpty()) {
            String text = Translator.getLocalizedText("fill_all_fields_alert", mContext, Profile.getInstance().getLanguageId());
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            result = true;
        }

        if (edtCropAge.getText().toString().isEmpty()) {
            String text = Translator.getLocalizedText("fill_all_fields_alert", mContext, Profile.getInstance().getLanguageId());
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            result = true;
        }

        if (edtSeedVariety.getText().toString().isEmpty()) {
            String text = Translator.getLocalizedText("fill_all_fields_alert", mContext, Profile.getInstance().getLanguageId());
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            result = true;
        }

        // Farm size is required only when there are no boundary points; with a boundary, the area
        // is computed instead.
        if (jsonLatLngArray == null || jsonLatLngArray.length() < 1) {
            if (edtFarmSize.getText().toString().isEmpty()) {
                String text = Translator.getLocalizedText("fill_all_fields_alert", mContext, Profile.getInstance().getLanguageId());
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                result = true;
            }
        }

        return result;
    }

    /**
     * Fetches the crop list again on every tap, with no caching, and opens the picker only after
     * the response has replaced metaCropList.
     */
    private void getCropList() {
        loadListener.showWebPageLoading();

        FarmDetailsServerWrapper.getMetaCropData(mContext, TAG, new ResponseListener<MetaCrop>() {
            @Override
            public void onError(VolleyError error) {
                loadListener.hideWebPageLoading();
                CommonFunctions.showError(error, mContext, Profile.getInstance().getLanguageId());
            }

            @Override
            public void onSuccess(MetaCrop response) {
                loadListener.hideWebPageLoading();

                // Status 200 stores the list and opens the picker; 102 shows the
                // other-device-in-use message; any other status shows the timeout message. The
                // irrigation and crop-age requests below use the same branching.
                if (response.getStatusCode() == 200) {
                    metaCropList = response.getResult();
                    setMetaDataCropList();
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, UtilPushNotification.language_id);
                } else {
                    CommonMessage.getTimeout(mContext);
                }
            }
        });
    }

    private void getIrrigationTypesList() {
        loadListener.showWebPageLoading();

        FarmDetailsServerWrapper.getIrrigationList(mContext, TAG, new ResponseListener<NPKMetadataPrime>() {
            @Override
            public void onError(VolleyError error) {
                loadListener.hideWebPageLoading();
                CommonFunctions.showError(error, mContext, Profile.getInstance().getLanguageId());
            }

            @Override
            public void onSuccess(NPKMetadataPrime response) {
                loadListener.hideWebPageLoading();

                if (response.getStatusCode() == 200) {
                    metaIrrigationList = response.getResult();
                    setMetaDataIrrigationList();
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, UtilPushNotification.language_id);
                } else {
                    CommonMessage.getTimeout(mContext);
                }
            }
        });
    }


    private void getCropAgeList() {
        loadListener.showWebPageLoading();

        // Unlike the other two lists, this request is parameterized by the selected crop id, so
        // each crop can return a different set of ages.
        FarmDetailsServerWrapper.getCropAgeList(mSelectedMetaCropId, mContext, TAG, new ResponseListener<NPKMetadataPrime>() {
            @Override
            public void onError(VolleyError error) {
                loadListener.hideWebPageLoading();
                CommonFunctions.showError(error, mContext, Profile.getInstance().getLanguageId());
            }

            @Override
            public void onSuccess(NPKMetadataPrime response) {
                loadListener.hideWebPageLoading();

                if (response.getStatusCode() == 200) {
                    metaCropAgeList = response.getResult();
                    setCropAgeList();
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, UtilPushNotification.language_id);
                } else {
                    CommonMessage.getTimeout(mContext);
                }
            }
        });
    }

    /**
     * Builds parallel name and id arrays; the id array is used only to find the index to
     * pre-check. A null list shows the no-data toast, while an empty non-null list shows nothing
     * at all.
     */
    private void setMetaDataCropList() {

        if (metaCropList != null) {
            int nCount = metaCropList.size();
            if (nCount > 0) {
                String[] arrMetaCrop = new String[nCount];
                String[] arrCropId = new String[nCount];
                for (int i = 0; i < nCount; i++) {
                    GeneralTileItemInfoset metaCrop = metaCropList.get(i);
                    arrMetaCrop[i] = metaCrop.getName();
                    arrCropId[i] = metaCrop.getId();
                    // If the stored crop id equals the id at index 3, the picker opens with entry
                    // 3 checked; with no match, the previous index is kept.
                    if (!StringUtils.isEmpty(mSelectedMetaCropId)) {
                        if (arrCropId[i].equals(mSelectedMetaCropId)) {
                            meta_crop_item = i;
                        }
                    }
                }

                openSingleAlertDialogue(arrMetaCrop, meta_crop_item, R.id.edt_crop);
            }
        } else {
            Toast.makeText(mContext, CommonMessage.getNoDataAvailableMsg(mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
        }
    }

    private void setMetaDataIrrigationList() {

        if (metaIrrigationList != null) {
            int nCount = metaIrrigationList.size();
            if (nCount > 0) {
                String[] arrIrrigationTypes = new String[nCount];
                String[] arrIrrigationTypesId = new String[nCount];

                for (int i = 0; i < nCount; i++) {
                    arrIrrigationTypes[i] = metaIrrigationList.get(i).getName();
                    arrIrrigationTypesId[i] = metaIrrigationList.get(i).getId();
                    if (!StringUtils.isEmpty(mSelectedIrrigationTypeId)) {
                        if (arrIrrigationTypesId[i].equals(mSelectedIrrigationTypeId)) {
                            meta_irrigation_item = i;
                        }
                    }
                }
                // The picker receives the item id, so selectedItem knows which list and which
                // field the chosen position belongs to.
                openSingleAlertDialogue(arrIrrigationTypes, meta_irrigation_item, R.id.edt_irrigation_type);
            }
        } else {
            Toast.makeText(mContext, CommonMessage.getNoDataAvailableMsg(mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
        }
    }

    private void setCropAgeList() {

        if (metaCropAgeList != null) {
            int nCount = metaCropAgeList.size();
            if (nCount > 0) {
                String[] arrCropAge = new String[nCount];
                String[] arrCropAgeId = new String[nCount];
                for (int i = 0; i < nCount; i++) {
                    arrCropAge[i] = metaCropAgeList.get(i).getName();
                    arrCropAgeId[i] = metaCropAgeList.get(i).getId();
                    if (!StringUtils.isEmpty(mSelectedCropAgeId)) {
                        if (arrCropAgeId[i].equals(mSelectedCropAgeId)) {
                            meta_crop_age_item = i;
                        }
                    }
                }

                // Reuses the shared picker; on selection, the age shown in the field is derived
                // from the chosen id.
                openSingleAlertDialogue(arrCropAge, meta_crop_age_item, R.id.edt_crop_age);
            }
        } else {
            Toast.makeText(mContext, CommonMessage.getNoDataAvailableMsg(mContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tapping an entry dismisses the picker and passes its position to selectedItem with the
     * field's view id; any exception thrown there is caught and printed, not propagated.
     */
    private void openSingleAlertDialogue(String[] arrVariety, int selectedVarietyIndex, final int item_id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setSingleChoiceItems(arrVariety, selectedVarietyIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                try {
                    dialog.dismiss();
                    selectedItem(item_id, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Writes the chosen entry's name and id into the matching field. Picking a crop also clears
     * the crop age, because the earlier age came from another crop's list.
     */
    private void selectedItem(int item_id, int position) {

        switch (item_id) {
            case R.id.edt_crop:
                edtCropName.setText(metaCropList.get(position).getName());
                mSelectedMetaCropId = metaCropList.get(position).getId();
                cropImgName = metaCropList.get(position).getImg_name();

                mSelectedCropAgeId = "";
                edtCropAge.setText("");
                break;

            case R.id.edt_irrigation_type:
                edtIrrigationType.setText(metaIrrigationList.get(position).getName());
                mSelectedIrrigationTypeId = metaIrrigationList.get(position).getId();
                Log.e("RML", "Irrrrigation ID " + mSelectedIrrigationTypeId);
                break;

            case R.id.edt_crop_age:
                mSelectedCropAgeId = metaCropAgeList.get(position).getId();
                // The field shows text derived from the id, not the entry's name, as
                // getCropAgeinYears builds it.
                String cropAge = getCropAgeinYears();
                edtCropAge.setText(cropAge);
                break;
        }
    }

    /**
     * Uses the focused view's window token to hide the keyboard before a picker opens; it does
     * nothing when no view has focus.
     */
    private void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Posts the form as a new farm. On status 200 it passes the response on, so the callback gets
     * the server-assigned id and crop life cycle id; status 102 shows the device message, and any
     * other status shows the server's own message.
     */
    private void saveFarm() {

        loadListener.showWebPageLoading();

        Map<String, String> params = getFarmDetailsMap();

        Log.e("RML", "Add farm params " + params.toString());

        FarmDetailsServerWrapper.postFarmDetails(params, mContext, TAG, new ResponseListener<AddFarm>() {
            @Override
            public void onError(VolleyError error) {
                loadListener.hideWebPageLoading();
                CommonFunctions.showError(error, mContext, Profile.getInstance().getLanguageId());
            }

            @Override
            public void onSuccess(AddFarm response) {
                loadListener.hideWebPageLoading();
                if (response.getStatusCode() == 200) {
                    Log.e("RML", "Add Farm " + response.getResult().getId());

                    String msg = Translator.getLocalizedText("your_farm_is_added_successfully", mContext, Profile.getInstance().getLanguageId());
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    farmModifiedCallback(response);
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, UtilPushNotification.language_id);
                } else {
                    CommonMessage.showTheToast(mContext, response.getMsg());
                }
            }
        });
    }

    /**
     * Starts from the same map as a new farm and adds the existing farm id, its crop life cycle
     * id, is_clc_completed "0" and is_implicit "1".
     */
    private void updateFarm() {

        loadListener.showWebPageLoading();

        Map<String, String> params = getFarmDetailsMap();
        params.put("farm_id", implicitFarmInfoset.getId());
        params.put("crop_life_cycle_id", implicitFarmInfoset.getCrop_life_cycle_id());
        params.put("is_clc_completed", 0 + "");
        // A non-empty size field overwrites the area put by getFarmDetailsMap, including a
        // polygon-computed area, since put replaces the value; the size field may hold the farm's
        // stored area even while it is hidden.
        String area = "" + edtFarmSize.getText();
        if (!StringUtils.isEmpty(area)) {
            params.put("area", area);
        }
        params.put("is_implicit", "1");

        FarmDetailsServerWrapper.updateFarmDetails(params, mContext, TAG, new ResponseListener<BaseResponse>() {
            @Override
            public void onError(VolleyError error) {
                loadListener.hideWebPageLoading();
                CommonFunctions.showError(error, mContext, Profile.getInstance().getLanguageId());
            }

            @Override
            public void onSuccess(BaseResponse response) {
                loadListener.hideWebPageLoading();
                if (response.getStatusCode() == 200) {
                    String msg = Translator.getLocalizedText("data_update_successfully", mContext, Profile.getInstance().getLanguageId());
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                    dismiss();
                    // Passing null makes setFarmDetailsObject take the id and crop life cycle id
                    // from the existing farm instead of a server response.
                    farmModifiedCallback(null);
                } else if (response.getStatusCode() == 102) {
                    CommonMessage.other_device_inuse_Message(mContext, UtilPushNotification.language_id);
                } else {
                    CommonMessage.showTheToast(mContext, response.getMsg());
                }
            }
        });
    }

    /**
     * farm_name is added only when non-empty. With a boundary, the area is the polygon's computed
     * area in square meters; otherwise it is the typed size, which the hint labels as acres. The
     * ids are sent as stored, even if they are empty.
     */
    @NonNull
    private Map<String, String> getFarmDetailsMap() {

        Map<String, String> params = new HashMap<>();

        String farm_name = "" + edtfarmName.getText();
        if (!StringUtils.isEmpty(farm_name)) {
            params.put("farm_name", farm_name);
        }

        if (jsonLatLngArray != null) {
            params.put("lat_lng_json", jsonLatLngArray.toString());
            String area = computeArea();
            params.put("area", area);
        } else {
            String area = edtFarmSize.getText().toString().trim();
            params.put("area", area);
        }
        params.put("crop_code", mSelectedMetaCropId);
        params.put("sowing_date", mSelectedSowingDate);
        params.put("crop_age", mSelectedCropAgeId);
        params.put("sowing_date", mSelectedSowingDate);
        params.put("irrigation_type", mSelectedIrrigationTypeId);

        params.put("seed_variety", edtSeedVariety.getText().toString());
        return params;
    }

    /**
     * Builds the object for the selection callback from the view texts and selection fields. The
     * ids come from the server response for a new farm, or from the existing farm when the
     * response is null.
     */
    private FarmListInfoset setFarmDetailsObject(AddFarm farmObj) {

        FarmListInfoset farmListInfoset = new FarmListInfoset();

        if (farmObj != null) {
            farmListInfoset.setId(farmObj.getResult().getId());
            farmListInfoset.setCrop_life_cycle_id(farmObj.getResult().getCrop_life_cycle_id());
        } else {
            farmListInfoset.setId(implicitFarmInfoset.getId());
            farmListInfoset.setCrop_life_cycle_id(implicitFarmInfoset.getCrop_life_cycle_id());
        }


        farmListInfoset.setFarm_name(edtfarmName.getText().toString().trim());
        farmListInfoset.setCrop_name(edtCropName.getText().toString().trim());
        farmListInfoset.setImg_name(cropImgName);
        farmListInfoset.setCrop_code(mSelectedMetaCropId);
        farmListInfoset.setSowing_date(mSelectedSowingDate);
        farmListInfoset.setSeed_variety(edtSeedVariety.getText().toString().trim());
        farmListInfoset.setIrrigation(edtIrrigationType.getText().toString().trim());
        farmListInfoset.setCrop_age(edtCropAge.getText().toString().trim());

        // The area is always the size field's text plus the acre label: a typed "2.5" gives "2.5 "
        // followed by the label, and an empty field leaves only the label after trimming.
        String farm_area = edtFarmSize.getText().toString().trim() + " " + Translator.getLocalizedText("acre", mContext, Profile.getInstance().getLanguageId());
        farmListInfoset.setFarm_area(farm_area.trim());

        return farmListInfoset;
    }

    /**
     * Rebuilds the points from the JSON array, skipping any entry that fails to parse.
     * SphericalUtil.computeArea treats the path as a closed polygon on the sphere and returns
     * square meters, which String.valueOf turns into the double's decimal text.
     */
    private String computeArea() {

        List<LatLng> polyLineLatlng = new ArrayList<>();
        for (int i = 0; i < jsonLatLngArray.length(); i++) {
            try {
                JSONObject obj = jsonLatLngArray.getJSONObject(i);
                LatLng point = new LatLng(obj.getDouble("lat"), obj.getDouble("lng"));
                polyLineLatlng.add(point);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        String area = String.valueOf(SphericalUtil.computeArea(polyLineLatlng));

        return area;
    }

    /**
     * Returns null for a null or empty list, which the rest of the class reads as no boundary.
     * Otherwise each point becomes a {"lat","lng"} object in input order, and computeArea reads
     * those same keys back.
     */
    private JSONArray makeJsonforLatLng(List<LatLng> polyLineLatlng) {
        JSONArray jsonLatLngArray = null;

        if (polyLineLatlng == null || polyLineLatlng.isEmpty()) {
            return null;
        } else {
            jsonLatLngArray = new JSONArray();

            if (polyLineLatlng.size() != 0) {
                for (int i = 0; i < polyLineLatlng.size(); i++) {
                    JSONObject latlng = null;
                    try {
                        latlng = new JSONObject();
                        double lat = polyLineLatlng.get(i).latitude;
                        double lng = polyLineLatlng.get(i).longitude;
                        latlng.put("lat", lat);
                        latlng.put("lng", lng);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonLatLngArray.put(latlng);
                }
            }
            Log.i("jsonLatLngArray", "" + jsonLatLngArray.toString());
        }

        return jsonLatLngArray;
    }

    /**
     * Dismisses the dialog and tells the dismiss listener before building the farm object, then
     * hands that object to the selection callback when one is set.
     */
    private void farmModifiedCallback(AddFarm response) {

        dismiss();
        dlgListener.dialogDismis();

        FarmListInfoset farmListInfoset = setFarmDetailsObject(response);

        if (mCallback != null) {
            mCallback.onFarmSelected(farmListInfoset);
        }
    }

    /**
     * An id containing "NA" is shown unchanged; any other id gets a space and the localized years
     * word, so id "3" is shown as "3" followed by that word.
     */
    private String getCropAgeinYears() {

        String cropAge;

        if (!mSelectedCropAgeId.contains("NA")) {
            String years = Translator.getLocalizedText("years", mContext, Profile.getInstance().getLanguageId());
            cropAge = mSelectedCropAgeId + " " + years;
        } else {
            cropAge = mSelectedCropAgeId;
        }
        return cropAge;
    }

    /**
     * Receives a single call after a successful save or update has dismissed the dialog.
     */
    public interface FarmDetailsDialogListener {

        public void dialogDismis();

    }

}
