/*
 * Backs a list of traders, where each row shows the trader name with address, contact person,
 * phone number, an optional verified badge, and call and share actions. getView binds a
 * TradersInfoset by position and stores that position as the tag of each clickable view, so the
 * click handlers recover the trader with getTag. Sharing builds a localized multi-line text and
 * passes it to CommonFunctions.shareContent. Calling first checks CALL_PHONE; when it is granted,
 * the adapter logs an analytics event and opens the dialer, otherwise it requests the permission
 * or shows a dialog leading to the app's settings page. The language id and the call-permission
 * label are read from shared preferences when a row is first inflated, then reused by later calls.
 */
package com.bridalin.Infosets;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketPlayerAdapter_infoset extends BaseAdapter implements ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * The adapter keeps this list by reference, so the row count and each position lookup follow
     * the caller's list. Positions stored in view tags index into it.
     */
    private ArrayList<TradersInfoset> mTradersArrayList;
    private Context con;
    /**
     * Used for permission requests and the rationale check, while con is used for inflating,
     * preferences, Glide, dialogs and starting activities.
     */
    private Activity activity;

    /**
     * Passed through unchanged as the SOURCE parameter of the call analytics event.
     */
    private String sourceParam;

    public MarketPlayerAdapter_infoset(Context _con, Activity _activity, ArrayList<TradersInfoset> traders, String _sourceParam) {
        con = _con;
        activity = _activity;
        mTradersArrayList = traders;
        sourceParam = _sourceParam;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()  {
        return mTradersArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the trader; the trader is always read from
        // mTradersArrayList instead.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private LayoutInflater inflater = null;
    /**
     * Stays "" until the first getView call inflates a row. shareData and the dialog's cancel
     * button use whatever value was last read into it.
     */
    private String Language_id = "";
    private String permissiontitleCall;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Preferences and localized labels are read only when a new row is inflated. A recycled
        // row reuses the holder stored in its tag and the values already held in these fields.
        if (view == null) {
            viewHolder = new ViewHolder();
            SharedPreferences pref = con.getSharedPreferences("UserInfo", 0);
            Language_id = pref.getString("Language_id", "EN");

            permissiontitleCall = Translator.getLocalizedText("call_permission", con, Language_id);

            view = inflater.inflate(R.layout.marketplayer_item, null);
            viewHolder.mTxtPhoneNo = view.findViewById(R.id.txtPhoneNo);
            viewHolder.mTxtTraderName= view.findViewById(R.id.trader_name);
            viewHolder.mTxtTraderContactPerson= view.findViewById(R.id.trader_contact_name);
            viewHolder.mTxtImgCall= view.findViewById(R.id.call_text_view);
            viewHolder.mTxtImgShare= view.findViewById(R.id.share_text_view);
            viewHolder.shareRL = view.findViewById(R.id.share_relative_layout);
            viewHolder.callRL = view.findViewById(R.id.call_relative_layout);
            viewHolder.verifiedImageView = view.findViewById(R.id.rml_verified_image_view);

            view.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) view.getTag();

        // Tags are reset on every bind because recycled rows still carry the previous row's tags.
        // The click handlers cast them back to int to find the trader.
        viewHolder.mTxtPhoneNo.setTag(i);
        viewHolder.mTxtImgShare.setTag(i);
        viewHolder.mTxtImgCall.setTag(i);
        viewHolder.shareRL.setTag(i);
        viewHolder.callRL.setTag(i);
        viewHolder.mTxtImgCall.setText(Translator.getLocalizedText("call_trader", con, Language_id));
        viewHolder.mTxtImgShare.setText(Translator.getLocalizedText("share", con, Language_id));


        TradersInfoset traders = mTradersArrayList.get(i);

        // values for trader and trader images
        if(!StringUtils.isEmpty(traders.getIconUrlCer())){
            // The trader's icon path is appended to BASE_URL, and Glide loads the result, scaled
            // with fitCenter, into the badge view.
            String assetURL = UtilPushNotification.BASE_URL+traders.getIconUrlCer();
            viewHolder.verifiedImageView.setVisibility(View.VISIBLE);

            RequestManager requestManager = Glide.with(con);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(assetURL).fitCenter();
            requestBuilder.into(viewHolder.verifiedImageView);
        }else{
            viewHolder.verifiedImageView.setVisibility(View.INVISIBLE);
        }

        String traderName = traders.getTraderName();
        String traderAddres = traders.getTraderAddres();
        // Name and address share one text view on two lines. A null address appears as the text
        // null because of string concatenation.
        traderName = traderName+"\n"+traderAddres;

        viewHolder.mTxtTraderName.setText(traderName);
        viewHolder.mTxtTraderContactPerson.setText(traders.getTraderContactPerson());
        viewHolder.mTxtPhoneNo.setText(traders.getTraderContactNo());


        // The layout and the share label both lead to shareData, so tapping either area shares the
        // same trader.
        viewHolder.shareRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(v);
            }
        });
        viewHolder.mTxtImgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(v);
            }
        });

        viewHolder.mTxtPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Both call targets go through PermissionWrapper, which either dials or asks for
        // CALL_PHONE.
        viewHolder.callRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionWrapper(v);
            }
        });
        viewHolder.mTxtImgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionWrapper(v);
            }
        });

        return view;
    }

    /**
     * Builds the share message from the trader at the tag's position, one item per line: the app
     * name, the trader label with the contact person, the address, the contact-number label with
     * the number, then a closing line. The context must be an Activity because it is cast for
     * CommonFunctions.shareContent.
     */
    private void shareData(View v){

        Object tradermobileView= v.getTag();
        int mposition = (int) tradermobileView;

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        String phoneNumberCall =mTradersArrayList.get(mposition).getTraderContactNo();
        callIntent.setData(Uri.parse("tel:" +phoneNumberCall ));

        String sharingText = Translator.getTextAppName(con,Language_id );
        sharingText += "\n"+Translator.getTextTrader(con,Language_id );
        sharingText += " :"+mTradersArrayList.get(mposition).getTraderContactPerson();
        sharingText += "\n"+mTradersArrayList.get(mposition).getTraderAddres();
        sharingText += "\n"+Translator.getContactNoText(con,Language_id );
        sharingText += " :"+mTradersArrayList.get(mposition).getTraderContactNo();
        sharingText += "\n"+Translator.getTraderListShareText(con,Language_id);

        CommonFunctions.shareContent((Activity) con, sharingText);
    }

    /**
     * Logs a "Calling Trader" event with the source and a verified flag. The flag is YES only when
     * is_verified is non-empty and contains "true": "true" gives YES, while "TRUE", "" or null
     * give NO. Any exception is caught and printed, so a failed log does not stop openPhoneDialer
     * from going on to the dialer.
     */
    private void setCallTraderFlurryEvent(int position){
        try {
            Map<String, String> params = FlurryUtil.addParam(null, "SOURCE", sourceParam);
            String verified = mTradersArrayList.get(position).getIs_verified();
            Log.e("RML", "Calling Trader event source " + sourceParam + " Trader Verified " + verified +" len "+(verified == null ? 0 : verified.length()));
            RMLAppFlurryAgent.logEventWithParam("Calling Trader", FlurryUtil.addParam(params, "RML_VERIFIED_TRADER",
                    (!TextUtils.isEmpty(verified) && (verified.equals("true") || verified.contains("true"))) ? "YES" : "NO"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by onRequestPermissionsResult; once true, it is never reset in this class.
     */
    private boolean permissionGranted = false;
    private final static int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 125;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only a single result that is granted sets the flag; the request code is not compared.
        if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) permissionGranted = true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void PermissionWrapper(View v)
    {
        final List<String> permissionsList = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE, v))permissionsNeeded.add(permissiontitleCall);

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0)
            {
                // Joins the collected labels with commas. Only CALL_PHONE is checked, so the list
                // holds one entry and the loop adds nothing.
                String message = "RML Farmer requires access to  " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++) message = message + ", " + permissionsNeeded.get(i);

                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                return;
            }

            activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
    }

    /**
     * A missing permission is always added to the list, and false is returned only when
     * shouldShowRequestPermissionRationale is also false. When the permission is already granted,
     * this opens the dialer as a side effect and returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission, View v) {
        if (ContextCompat.checkSelfPermission(con, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return false;
        }
        else openPhoneDialer(v);

        return true;
    }

    /**
     * Logs the analytics event first, then starts ACTION_DIAL with the trader's number as a tel:
     * URI, so the dialer shows the number for the user to place the call.
     */
    private void openPhoneDialer(View v){
        Object tradermobileView = v.getTag();
        int mposition = (int) tradermobileView;

        setCallTraderFlurryEvent(mposition);

        String phoneNumberCall = mTradersArrayList.get(mposition).getTraderContactNo();
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + phoneNumberCall));
        con.startActivity(callIntent);
    }


    /**
     * The positive button opens this app's details page in system settings, started as a new task
     * that stays out of history and recents. The negative button just closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setMessage(message).setTitle(Translator.getLocalizedText("permission_title_Qnc", con, Profile.getInstance().getLanguageId()))
                .setPositiveButton(Translator.getLocalizedText("change_permission", con, Profile.getInstance().getLanguageId()), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent i = new Intent();
                        i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setData(Uri.parse("package:" + con.getPackageName()));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        con.startActivity(i);
                    }
                })
                .setNegativeButton(Translator.getLocalizedText("cancel", con, Language_id), null);

        AlertDialog dialog1 = builder.create();
        dialog1.show();

        // Colors are set only after show(), because the dialog's buttons exist only once it has
        // been shown.
        dialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(con.getResources().getColor(R.color.profile_orange));
        dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(con.getResources().getColor(R.color.profile_orange));

    }

    /**
     * Caches a row's views so findViewById runs once per inflated row rather than on every bind.
     */
    public static class ViewHolder {
        TextView mTxtTraderName;
        TextView mTxtTraderContactPerson;
        TextView mTxtPhoneNo;
        TextView mTxtImgCall;
        TextView mTxtImgShare;
        RelativeLayout callRL;
        RelativeLayout shareRL;
        ImageView verifiedImageView;
    }


}
