/*
 * Captures the referrer string sent with the com.android.vending.INSTALL_REFERRER broadcast and
 * keeps it in a private preferences file so it can be read later. onReceive checks that the extras
 * can be read, URL-decodes the referrer and hands it to storeReferralParams, which writes it under
 * the key "referrer". retrieveReferralParams reads the same file back. Both static methods go only
 * through the keys in EXPECTED_PARAMETERS, so that array and the file name are what they share.
 */
package com.bridalin.Referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferralReceiver extends BroadcastReceiver {
    private static final String PREFS_FILE_NAME = "ReferralParamsFile";
    /**
     * Allowed keys for storing and reading back; a key not in this array is neither written nor
     * returned.
     */
    private static final String[] EXPECTED_PARAMETERS = {"referrer"};


    public static void storeReferralParams( Context context, Map<String, String> params )
    {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        SharedPreferences.Editor prefs = context.getSharedPreferences( PREFS_FILE_NAME, 0 ).edit();
        for ( String param: EXPECTED_PARAMETERS ) {
            String value = params.get( param );
            // A key missing from params is skipped, so any value stored for it earlier stays
            // unchanged.
            if ( value != null ) {
                prefs.putString(param, value);
                Log.e("Stroing Referral params",param+"->"+value);
            }
        }
        // commit writes synchronously before returning, so a retrieve right after this sees the
        // new value.
        prefs.commit();
    }

    public static Map<String, String> retrieveReferralParams( Context context )
    {
        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE_NAME, 0 );
        for ( String param: EXPECTED_PARAMETERS ) {  // note that this will only retrieve the parameters that you tell it, not just everything it has
            String value = prefs.getString( param, null );
            if ( value != null )
                params.put( param, value );
        }
        System.out.println(params.get("referrer"));
        // Returns an empty map, not null, when nothing has been stored yet.
        return params;
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            Bundle extras = intent.getExtras();
            if (extras != null ) {
                // touching the bundle forces it to unparcel; failures abort handling below
                extras.containsKey(null);
                Log.e("Referral", "Extras not NULL");
            }
        } catch (Exception e) {
            // A bundle that cannot be unparceled ends handling here, so nothing is stored.
            return;
        }
        Map<String, String> referralParams = new HashMap<String, String>();
        if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
        {
            String referrer = intent.getStringExtra("referrer");
            // An absent or empty referrer stores nothing and leaves any earlier stored value in
            // place.
            if (referrer!=null && referrer.length()!=0){
                try {
                    // Decoding turns escapes back into text, e.g.
                    // "utm_source%3Dx%26utm_medium%3Dy" becomes "utm_source=x&utm_medium=y".
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("Referral","Unsupported encoding exception.........");
                    return;
                }
                referralParams.put("referrer", referrer);
                storeReferralParams( context, referralParams );
            }else {
                Log.e("Referral","Null.........");
            }
        }else {
            Log.e("Referral","No right intebt recived returning....");
        }
    }
}
