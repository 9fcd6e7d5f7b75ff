/*
 * Shows a web page whose title and link come from the fragment arguments, with the user's stored
 * profile values from the UserInfo preferences added to the link as query parameters. The URL goes
 * to CommonFunctions.startWebView, with the fragment as its LoadWebPageListener. Results from an
 * image-picking activity, and from a background Cloudinary upload, go back into the page by
 * calling JavaScript functions on the same WebView. onResume starts a timed analytics event named
 * by the flurryEvent argument, and onPause ends it.
 */
package com.bridalin.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.bridalin.Activities.R;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Interface.LoadWebPageListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DynamicMenuFragment extends AppBaseFragment implements LoadWebPageListener {

    private WebView webview;
    private SharedPreferences settings;
    private String user_key;
    private String Language_id;
    private String flurryEvent;
    private String actionbarTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        settings = getActivity().getSharedPreferences("UserInfo", 0);
        Bundle bundle = getArguments();

        // user_key is only set when the key is stored; otherwise it stays null and the query below
        // carries the text "user_key=null".
        if (settings.contains("user_key")) {
            user_key = settings.getString("user_key", "");
        }
        String State_id = settings.getString("State_id", "MH");
        String State = settings.getString("State", "");
        Language_id = settings.getString("Language_id", "EN");
        // When no location has been saved, the taluka and district values fall back to those held
        // in UtilPushNotification.
        String taluka_id = settings.getString("Taluka_id", UtilPushNotification.taluka_id);
        String taluka = settings.getString("Taluka", UtilPushNotification.taluka);
        String district_id = settings.getString("District_id", UtilPushNotification.district_id);
        String district = settings.getString("District", UtilPushNotification.district);
        View view = inflater.inflate(R.layout.fragment_test, container, false);

        // Arguments are read without a null check, so the fragment must be created with a bundle
        // holding NAME and LINK; a missing LINK throws at the contains call below.
        actionbarTitle = bundle.getString("NAME");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(actionbarTitle);
        flurryEvent = bundle.getString("flurryEvent");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);

        webview = (WebView) view.findViewById(R.id.webview);
        webview.getSettings().setDomStorageEnabled(true);
        // Only the State, Taluka and District names are URI-encoded; the key, ids, language and
        // app version are inserted as stored, and type is always FA.
        String PostData = "user_key=" + user_key + "&language_id=" + Language_id + "&State_id=" + State_id + "&State=" + Uri.encode(State) + "&Taluka_id=" + taluka_id + "&Taluka=" + Uri.encode(taluka) + "&District_id=" + district_id + "&District=" + Uri.encode(district) + "&app_version=" + UtilPushNotification.app_version +"&type=FA";
        String URL = null;
        // Picks the joiner so the link stays valid: a LINK of "menu.php?id=3" becomes
        // "menu.php?id=3&user_key=...", while "menu.php" becomes "menu.php?user_key=...".
        if (bundle.getString("LINK").contains("?")) {
            URL = bundle.getString("LINK") + "&" + PostData;
        } else {
            URL = bundle.getString("LINK") + "?" + PostData;
        }

        Log.e("URL:", URL);
        // As the LoadWebPageListener, the fragment receives the loading callbacks defined at the
        // end of the class.
        CommonFunctions.startWebView(webview, URL, null, this, this);
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever items the activity added, so this page shows no options menu.
        menu.clear();
    }

    /**
     * Installs a client that keeps navigation inside this WebView and shows a ProgressDialog while
     * a page loads.
     */
    private void setWebviewListener() {
        webview.setWebViewClient(new WebViewClient() {

            ProgressDialog progressDialog;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links in the app's
                // WebView instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The null check makes redirects that fire onPageStarted again reuse one dialog
                // instead of stacking several.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // If onPageFinished runs with no dialog created, isShowing throws; the catch
                // resets the field so the next page start can create a fresh dialog.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    progressDialog = null;
                    exception.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image-upload request with a successful result is handled; other results are
        // ignored.
        if (requestCode == AppConstants.WEB_UPLOAD_IMAGE && resultCode == Activity.RESULT_OK) {
            try {
                List<String> resultArray = data.getStringArrayListExtra(AppConstants.IMAGES_ARRAY);
                String param = data.getStringExtra("PARAM");
                if (resultArray != null) {
                    if (resultArray.size() > 0) {
                        // The list is sent as its toString text, not a JSON array: two URLs u1 and
                        // u2 become the single string "[u1, u2]" under img_urls.
                        String str_resultArray = resultArray.toString();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("img_urls", str_resultArray);
                        jsonObject.put("param", param);
                        // The JSON object is written inline as a JavaScript object literal, so the
                        // loaded page must define responseUrls to receive it.
                        webview.loadUrl("javascript:responseUrls(" + jsonObject + ")");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(actionbarTitle);
        // With no event name in the arguments, no timed event is started, and onPause likewise
        // skips ending one.
        if (!StringUtils.isEmpty(flurryEvent)) {
            RMLAppFlurryAgent.logTimedEventWithParam(flurryEvent, FlurryUtil.addParam(null, "MENU_ACCESSED_BY",
                    CommonFunctions.getArgumentValue(getArguments())));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!StringUtils.isEmpty(flurryEvent)) {
            RMLAppFlurryAgent.endTimedEvent(flurryEvent);
        }
    }

    /**
     * Uploads a file to Cloudinary using credentials stored in the UserInfo preferences, then
     * passes the upload result to the page through responseByCloudinary.
     */
    public class BackgroundTaskCloudinary extends AsyncTask<Object, Void, Map> {
        /**
         * The dialog is built when the task is constructed, so the task has to be created while
         * the fragment is attached to an activity.
         */
        ProgressDialog dialog = new ProgressDialog(getActivity());
        private Object file;

        public BackgroundTaskCloudinary(File file) {
            this.file = file;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage(CommonMessage.please_wait(getActivity(), Language_id));
            dialog.show();
        }

        @Override
        protected Map doInBackground(Object... params) {

            // Reads the credentials on the background thread and also reassigns the fragment's
            // shared settings field.
            settings = getActivity().getSharedPreferences("UserInfo", 0);
            String cloud_name = settings.getString("cloud_name", "");
            String api_key = settings.getString("api_key", "");
            String api_secret = settings.getString("api_secret", "");
            Map config = new HashMap();
            config.put("cloud_name", cloud_name);
            config.put("api_key", api_key);
            config.put("api_secret", api_secret);
            // Relaxes StrictMode for the whole current thread, so network or disk work on it is
            // not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            Cloudinary cloudinary = new Cloudinary(config);
            Map uploadResult = null;
            try {
                // On an IOException the result stays null, and onPostExecute then shows the
                // failure message instead of calling the page.
                uploadResult = cloudinary.uploader().upload(file, ObjectUtils.emptyMap());
                String url = cloudinary.url().generate("temp.jpg");
                String publicValue = (String) uploadResult.get("public_id");
                String imageUrl = (String) uploadResult.get("url");
                Log.e("Url:", url);
                Log.e("Cloudinary Url:", imageUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return uploadResult;
        }

        @Override
        protected void onPostExecute(Map map) {
            dialog.cancel();
            // A non-null map means the upload returned a result; its entries are converted to JSON
            // for the page's responseByCloudinary function.
            if (map != null) {
                JSONObject jsonObject = new JSONObject(map);
                Log.e("cloud-result", map.toString());
                Log.e("JsonObject", jsonObject.toString());
                webview.loadUrl("javascript:responseByCloudinary(" + jsonObject + ")");
            } else {
                CommonMessage.failed_Message(getActivity(), Language_id);
            }
            super.onPostExecute(map);
        }
    }

    @Override
    public void showWebPageLoading() {
        // Uses the base fragment's cancelable progress bar while a page loads.
        showProgressBarCancelable();
    }

    @Override
    public void hideWebPageLoading() {
        hideProgressBar();
    }
}
