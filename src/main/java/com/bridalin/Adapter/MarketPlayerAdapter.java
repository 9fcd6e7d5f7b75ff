/*
 * Fills a list with one row per trader, showing name and address, contact person, phone number and
 * a verified badge, with share and call actions. getView inflates a row only when no recycled view
 * is given, keeps its views in a ViewHolder and tags each clickable view with the row position,
 * which the click handlers read back to index mTradersArrayList. Share taps go through shareData
 * to CommonFunctions.shareContent. Call taps reach onClick, then PermissionWrapper and
 * addPermission, which either open the dialer through openPhoneDialer or ask the Activity for
 * CALL_PHONE. Language_id and permissiontitleCall are filled in getView, and the click paths read
 * them later.
 */
package com.bridalin.Adapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.Translator;
import com.bridalin.Infosets.TradersInfoset;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The adapter is itself the click listener for both call views and also implements the permission
 * result callback.
 */
public class MarketPlayerAdapter extends BaseAdapter implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    /**
     * Used for resources, preferences, dialogs and starting activities.
     */
    private Context con;
    /**
     * Target of the runtime permission requests and rationale checks.
     */
    private Activity activity;
    private ArrayList<TradersInfoset> mTradersArrayList;
    /**
     * Passed unchanged as the SOURCE parameter of the call analytics event.
     */
    private String sourceParam;
    /**
     * Language code for localized labels; it starts empty and is set from the UserInfo preferences
     * only when getView inflates a new row.
     */
    private String Language_id = "";
    private LayoutInflater inflater = null;
    /**
     * Request code attached to the CALL_PHONE request in PermissionWrapper.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 125;
    /**
     * Localized name of the call permission, set together with Language_id and used to build the
     * dialog message.
     */
    private String permissiontitleCall;
    private boolean permissionGranted = false;

    public MarketPlayerAdapter(Context con, Activity activity, ArrayList<TradersInfoset> mTradersArrayList, String sourceParam) {
        this.con = con;
        this.activity = activity;
        this.mTradersArrayList = mTradersArrayList;
        this.sourceParam = sourceParam;
        this.inflater = (LayoutInflater) this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mTradersArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the TradersInfoset at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;

        // Views are inflated and looked up only for a new row; a recycled view already carries its
        // ViewHolder as tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // The language is read only here, so Language_id keeps the value from the most
            // recently inflated row; mode 0 is MODE_PRIVATE and the default code is EN.
            SharedPreferences prefs = con.getSharedPreferences("UserInfo", 0);
            Language_id = prefs.getString("Language_id", "EN");
            // With a null parent, the layout parameters of the row's root are not applied from the
            // list.
            vi = inflater.inflate(R.layout.marketplayer_item, null);
            permissiontitleCall = Translator.getLocalizedText("call_permission", con, Language_id);

            holder.txtPhoneNo = (TextView) vi.findViewById(R.id.txtPhoneNo);
            holder.txttrader_name = (TextView) vi.findViewById(R.id.trader_name);
            holder.txttrader_contact_person = (TextView) vi.findViewById(R.id.trader_contact_name);
            holder.imgCall = (TextView) vi.findViewById(R.id.call_text_view);
            holder.imgShare = (TextView) vi.findViewById(R.id.share_text_view);
            holder.shareRL = (RelativeLayout) vi.findViewById(R.id.share_relative_layout);
            holder.callRL = (RelativeLayout) vi.findViewById(R.id.call_relative_layout);
            holder.verifiedImageView = (ImageView) vi.findViewById(R.id.rml_verified_image_view);
            vi.setTag(holder);

        } else {

            holder = (ViewHolder) vi.getTag();

        }

        // Each clickable view gets the current position as its tag again on every bind, because a
        // recycled row may have shown another position; shareData and openPhoneDialer cast this
        // tag back to int.
        holder.txtPhoneNo.setTag(position);
        holder.imgShare.setTag(position);
        holder.imgCall.setTag(position);
        holder.imgCall.setText(Translator.getLocalizedText("call_trader", con, Language_id));
        holder.imgShare.setText(Translator.getLocalizedText("share", con, Language_id));
        holder.shareRL.setTag(position);
        holder.callRL.setTag(position);
        TradersInfoset mTradersInfoset = mTradersArrayList.get(position);
        String is_verified = mTradersInfoset.getIs_verified();

        // The badge needs exactly "true"; null or any other text hides it, and GONE also frees its
        // space.
        if (is_verified != null && is_verified.equals("true")) {
            holder.verifiedImageView.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedImageView.setVisibility(View.GONE);
        }

        String str_tradername = mTradersInfoset.getTraderName();
        String str_traderaddress = mTradersInfoset.getTraderAddres();
        // Name and address share one TextView on two lines; a null address shows as the text
        // "null" through string concatenation.
        holder.txttrader_name.setText(str_tradername + "\n" + str_traderaddress);
        holder.txttrader_contact_person.setText(mTradersInfoset.getTraderContactPerson());
        holder.txtPhoneNo.setText(mTradersInfoset.getTraderContactNo());

        //Share Funtionality
        holder.shareRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(v);
            }
        });
        // The label gets the same handler as its enclosing layout, so a tap on either one shares
        // the row.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(v);
            }
        });

        holder.txtPhoneNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //Made Call Funtionality
        holder.callRL.setOnClickListener(this);
        // Both call views use the adapter itself as listener and are told apart by id in onClick.
        holder.imgCall.setOnClickListener(this);
        return vi;
    }

    /**
     * Builds a plain text with the localized app name, the trader's contact person, address and
     * contact number, and a closing share line, each on its own line.
     */
    private void shareData(View v) {
        // The tag holds the row position set in getView; unboxing fails if the view has no tag.
        int tag = (int) (v.getTag());
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mTradersArrayList.get(tag).getTraderContactNo()));
        String ln_text = "\n";
        String share_traders_data = Translator.getTextAppName(con, Language_id) + ln_text +
                Translator.getTextTrader(con, Language_id) + " :" + mTradersArrayList.get(tag).getTraderContactPerson() + ln_text
                + mTradersArrayList.get(tag).getTraderAddres() + ln_text +
                Translator.getContactNoText(con, Language_id) + " :" + mTradersArrayList.get(tag).getTraderContactNo() + ln_text
                + Translator.getTraderListShareText(con, Language_id);
        // con is cast to Activity here, so the adapter must be built with an Activity context for
        // sharing to work.
        CommonFunctions.shareContent((Activity) con, share_traders_data);
    }

    public static class ViewHolder {
        RelativeLayout shareRL, callRL;
        TextView txtPhoneNo, imgShare, imgCall, txttrader_name, txttrader_contact_person;
        ImageView verifiedImageView;
    }

    //Dailer functionality
    private void openPhoneDialer(View view) {
        int tag = (int) (view.getTag());
        // The analytics event is logged before the dialer opens; its exceptions are caught inside,
        // so a logging failure does not stop the dial.
        setCallTraderFlurryEvent(tag);
        String number = mTradersArrayList.get(tag).getTraderContactNo();
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        con.startActivity(callIntent);
    }

    private void openDialer(View view) {
        PermissionWrapper(view);
    }

    /**
     * Activity.requestPermissions exists only from API 23, which the annotation declares for this
     * method.
     */
    @TargetApi(23)
    private void PermissionWrapper(View v) {
        // permissionsList collects permissions still to request, and permissionsNeeded collects
        // display names for the dialog text.
        final List<String> permissionsList = new ArrayList<String>();
        final List<String> permissionsNeeded = new ArrayList<String>();

        // addPermission returns false only when CALL_PHONE is missing and no rationale is due, and
        // then the localized permission name is queued. When the permission is already held, it
        // opens the dialer itself and nothing is requested here.
        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE, v))
            permissionsNeeded.add(permissiontitleCall);
        // Example: a missing permission with a rationale due gives one entry in permissionsList
        // and none in permissionsNeeded, so the request goes straight to the Activity. A missing
        // permission without a rationale gives one entry in each list, so the dialog path runs.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "RML Farmer requires access to  " + permissionsNeeded.get(0);
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                // Each path returns right after acting, so the dialog path and the direct request
                // never both run.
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
     * Adds the permission to the list when it is not granted and reports whether a rationale
     * should be shown; when it is granted, it opens the dialer for v and returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission, View v) {
        if (ContextCompat.checkSelfPermission(con, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return false;
        } else {
            openPhoneDialer(v);
        }

        return true;
    }

    /**
     * Shows a dialog whose positive button opens this app's settings page and whose negative
     * button only dismisses it.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        // The title and positive label use the language from Profile, while the negative label
        // uses Language_id from preferences.
        builder.setMessage(message)
                .setTitle(Translator.getLocalizedText("permission_title_Qnc", con, Profile.getInstance().getLanguageId()))
                .setPositiveButton(Translator.getLocalizedText("change_permission", con, Profile.getInstance().getLanguageId()), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's
                        // settings page, where the user can grant the permission.
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + con.getPackageName()));
                        // NEW_TASK lets the start work from a non-Activity context; NO_HISTORY and
                        // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
                        // the recent list once the user leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        con.startActivity(intent);
                    }
                })
                .setNegativeButton(Translator.getLocalizedText("cancel", con, Language_id), null);
        final AlertDialog alert = builder.create();
        alert.show();
        // Dialog buttons exist only after show(), so the recoloring has to follow it.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(con.getResources().getColor(R.color.profile_orange));
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(con.getResources().getColor(R.color.profile_orange));
    }

    /**
     * Logs a "Calling Trader" event with the source and whether the trader is verified.
     */
    private void setCallTraderFlurryEvent(int tag) {
        try {
            // Each addParam result replaces params, starting from null.
            Map<String, String> params = null;
            params = FlurryUtil.addParam(params, "SOURCE", sourceParam);
            String is_verified = mTradersArrayList.get(tag).getIs_verified();
            Log.e("RML", "Calling Trader event source " + sourceParam + " Trader Verified " + is_verified + " len " + (is_verified == null ? 0 : is_verified.length()));
            // This check is looser than the badge check in getView: any non-empty value containing
            // "true" counts, so "istrue" gives YES while the badge stays hidden.
            params = FlurryUtil.addParam(params, "RML_VERIFIED_TRADER", !TextUtils.isEmpty(is_verified)
                    && (is_verified.equals("true") || is_verified.contains("true")) ? "YES" : "NO");
            RMLAppFlurryAgent.logEventWithParam("Calling Trader", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a single granted result sets the flag; any other result leaves it unchanged.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_text_view:
            case R.id.call_relative_layout:
                // PermissionWrapper opens the dialer itself when CALL_PHONE is granted, once.
                // Other ids do nothing.
                PermissionWrapper(view);
                break;

        }
    }
}
