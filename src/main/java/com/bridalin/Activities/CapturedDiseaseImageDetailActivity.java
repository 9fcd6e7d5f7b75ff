/*
 * Shows the images a caller passes in as compressed local copies in a two-column grid, uploads
 * them, and then hands them on according to which screen started it. initUI reads the intent
 * extras (caller, report menu object, PARAM, refresh flag), fills imgList with compressed copies
 * and binds the adapter. A button click picks the upload route from the stored image_server_url:
 * an empty value means Cloudinary through a background task, otherwise one-at-a-time uploads
 * through the server wrapper. Both routes set each QNCImages entry's uploaded flag, and
 * CreateTicketOrConversation then collects the server URLs and creates a ticket, adds a note,
 * posts farm images or returns the list to the caller. imgList is the shared state, and its
 * uploaded flags let a repeated click skip images already sent.
 */
package com.bridalin.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.bridalin.R;
import com.bridalin.Adapter.CapturedDiseaseImageAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Constants.CommonMessage;
import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.Helper.FlurryUtil;
import com.bridalin.Helper.RMLAppFlurryAgent;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.Model.BaseResponse;
import com.bridalin.Pojo.CaptureImage.QNCImages;
import com.bridalin.Pojo.FarmManagement.FarmReports;
import com.bridalin.Pojo.Inbox.newTicketData;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.WriteToUsServerCallWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one of the two buttons gets this class as its click listener, chosen in initUI by the
 * caller type.
 */
public class CapturedDiseaseImageDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Used both as the log tag and as the request tag passed to every WriteToUsServerCallWrapper
     * call.
     */
    public static String TAG = CapturedDiseaseImageDetailActivity.class.getSimpleName();
    /**
     * Taken from the PARAM extra or set through setImagesTag, and forwarded to addNewTicket when a
     * ticket is created.
     */
    String param;
    private RecyclerView recyclerViewImages;
    private CapturedDiseaseImageAdapter mAdapter;
    /**
     * One entry per image, holding the compressed local path, the server URL and the uploaded
     * flag; read by the adapter, the upload callbacks and the background task.
     */
    private List<QNCImages> imgList = new ArrayList<>();
    private EditText mTxtMessage;
    private Context mContext;
    private WebView mWebView;
    /**
     * Maximum number of images per send, default 3, replaced by the report menu's limit for
     * ReportPage callers; for example 4 images with a limit of 3 block the upload and show the
     * limit toast.
     */
    private int imgLimit = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_captured_disease_detail);
        // Must be set before initUI, because the translator and toast calls there use it.
        mContext = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(ContextCompat.getColor(mContext, R.color.app_toolbar_color)));
        }
        initUI();
    }

    /**
     * Set when the PARAM_REFRESH extra is present and copied into FarmDetailActivity.isFarmEdited
     * after a new ticket succeeds.
     */
    private boolean refreshFarm = false;

    private void initUI() {
        recyclerViewImages = (RecyclerView) findViewById(R.id.recyclerViewImages);
        mWebView = (WebView) findViewById(R.id.webView);
        Button btnSendMessage = (Button) findViewById(R.id.btnSendMessage);
        Button upload = (Button) findViewById(R.id.upload);
        mTxtMessage = (EditText) findViewById(R.id.txtChatMessage);

        // CALLED_FROM must be present here, as its value is dereferenced directly; web interface
        // callers get the upload button with the localized camera title and no message box, all
        // others get the send button.
        if (getIntent().getStringExtra(AppConstants.CALLED_FROM).equals(AppConstants.WEB_INTERFACE)) {
            upload.setOnClickListener(this);
            String camera_popup_title = Translator.getLocalizedText("camera_popup_title", mContext, Profile.getInstance().getLanguageId());
            upload.setText(camera_popup_title);
            // INVISIBLE keeps the send controls' layout space, unlike the upload button, which is
            // removed with GONE.
            btnSendMessage.setVisibility(View.INVISIBLE);
            mTxtMessage.setVisibility(View.INVISIBLE);
        } else {
            btnSendMessage.setOnClickListener(this);
            upload.setVisibility(View.GONE);
        }

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerViewImages.setLayoutManager(mLayoutManager);

        // Only a ReportPage caller that also supplies PARAM_OBJ shows the web view and takes its
        // image limit from the report menu item.
        if (getIntent().getExtras().containsKey(AppConstants.CALLED_FROM) &&
                getIntent().getExtras().containsKey("PARAM_OBJ")) {
            if (getIntent().getStringExtra(AppConstants.CALLED_FROM).equals("ReportPage")) {
                //show webView
                FarmReports.Menu reportMenuItem = (FarmReports.Menu) getIntent().getSerializableExtra("PARAM_OBJ");
                imgLimit = reportMenuItem.getImgShareLimit();
                String path = UtilPushNotification.BASE_URL + reportMenuItem.getLink();
                // Appends the common parameters with "&" when the link already has a query and
                // with "?" otherwise; for example a link ending "report?id=5" becomes
                // "report?id=5&" followed by the common parameters.
                if (path.contains("?")) {
                    path = path + "&" + CommonFunctions.getCommonParams();
                } else {
                    path = path + "?" + CommonFunctions.getCommonParams();
                }
                mWebView.setVisibility(View.VISIBLE);
                CommonFunctions.startWebView(mWebView, path, this,
                        null, null);
            }
        }

        if (getIntent().hasExtra("PARAM")) {
            param = getIntent().getStringExtra("PARAM");
        }

        if (getIntent().hasExtra("PARAM_REFRESH")) {
            refreshFarm = true;
        }
        // Order matters: setRecyclerAdapter creates the adapter only if getSelectedImages has
        // already filled imgList.
        getSelectedImages();
        setRecyclerAdapter();
    }

    @Override
    protected void onResume() {
        // Title and hint are re-read on every resume using the current profile language id.
        super.onResume();
        String langId = Profile.getInstance().getLanguageId();
        String title = Translator.getLocalizedText("Share_Images_Title", mContext, langId);
        setTitle(title);
        String chat = Translator.getLocalizedText("Type_Chat_Message", mContext, langId);
        mTxtMessage.setHint(chat);
    }

    /**
     * Each path in the IMAGES extra is compressed through CommonFunctions.compressImage and the
     * returned path stored as the entry's local URL; a missing or empty list leaves imgList empty.
     */
    private void getSelectedImages() {
        ArrayList<String> selectedImages = getIntent().getStringArrayListExtra("IMAGES");
        if (null != selectedImages && !selectedImages.isEmpty()) {
            for (String image : selectedImages) {
                QNCImages myImage = new QNCImages();
                CommonFunctions commonFunctions = new CommonFunctions();
                Log.e("before compress file", image);
                String pathImage = commonFunctions.compressImage(image);
                Log.e("after compress", pathImage);
                myImage.setImgUrlLocal(pathImage);
                imgList.add(myImage);
            }
        }
    }

    private void setRecyclerAdapter() {
        // With no images mAdapter stays null; the later notifyDataSetChanged calls only run after
        // an upload, which both routes start only when imgList is not empty.
        if (!imgList.isEmpty()) {
            mAdapter = new CapturedDiseaseImageAdapter(this, imgList);
            recyclerViewImages.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendMessage:
                Context context = mContext;
                // The "UserInfo" preferences hold image_server_url; an empty value selects the
                // Cloudinary route, any other value is used as the upload endpoint.
                SharedPreferences settingsKB = context.getSharedPreferences("UserInfo", 0);
                String imageServerUrl = settingsKB.getString("image_server_url", "");
                if (CommonMessage.isInternetOn(mContext)) {
                    // Text is required only when there is no ticket id, so a reply to an existing
                    // ticket may carry images alone.
                    if (StringUtils.isEmpty(getIntent().getStringExtra(AppConstants.TICKET_ID)) && StringUtils.isEmpty(mTxtMessage.getText().toString().trim())) {
                        String langId = Profile.getInstance().getLanguageId();
                        String title = Translator.getLocalizedText("Type_Message", mContext, langId);
                        Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(imageServerUrl)) {
                        shareImageOnCloudinary();
                    } else {
                        shareImageUsingAzure(imageServerUrl);
                    }
                } else {
                    CommonMessage.noInternetConnection_Message(mContext, Profile.getInstance().getLanguageId());
                }
                break;
            // The web interface button skips the message check and goes straight to the same
            // upload routing.
            case R.id.upload:
                Context context1 = mContext;
                SharedPreferences settingsKB1 = context1.getSharedPreferences("UserInfo", 0);
                String imageServerUrl1 = settingsKB1.getString("image_server_url", "");
                if (CommonMessage.isInternetOn(mContext)) {
                    if (StringUtils.isEmpty(imageServerUrl1)) {
                        shareImageOnCloudinary();
                    } else {
                        shareImageUsingAzure(imageServerUrl1);
                    }
                } else {
                    CommonMessage.noInternetConnection_Message(mContext, Profile.getInstance().getLanguageId());
                }

                break;
        }
    }

    /**
     * Checks the count, then starts a chain by uploading only the first entry not yet uploaded;
     * uploadImage's success callback continues it. If every entry is already uploaded it sends at
     * once, and an empty list shows the select-image alert instead of sending.
     */
    private void shareImageUsingAzure(String imageServerUrl) {
        try {
            if (!imgList.isEmpty()) {
                if (imgList.size() <= imgLimit) {
                    boolean completed = true;
                    for (int i = 0; i < imgList.size(); i++) {
                        if (imgList.get(i).isUploded() == false) {
                            completed = false;
                            uploadImage(imgList.get(i), imageServerUrl.trim());
                            break;
                        }
                    }
                    if (completed) {
                        // if already uploaded need to call new ticket or Conversation
                        CreateTicketOrConversation();
                    }
                } else {
                    String langId = Profile.getInstance().getLanguageId();
                    String title = Translator.getLocalizedText("Share_Multiple_Images_limit", mContext, langId);
                    // The localized text carries "#" as the placeholder for the limit, so a limit
                    // of 3 turns "#" into "3".
                    title = title.replace("#", "" + imgLimit);
                    CommonMessage.showTheToast(this, title);
                }
            } else {
                String langId = Profile.getInstance().getLanguageId();
                String title = Translator.getLocalizedText("Select_Image_alert", mContext, langId);
                CommonMessage.showTheToast(this, title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one image per request; on success it scans imgList again for the next entry whose
     * uploaded flag is false and recurses, keeping the progress bar shown until the last one
     * finishes and the send starts. An error stops the chain, and a later click resumes from the
     * first entry still not uploaded.
     */
    private void uploadImage(final QNCImages qImage, final String imageServerUrl) {
        showProgressBar();
        WriteToUsServerCallWrapper.UploadFile(this, imageServerUrl, qImage, new ResponseListener<QNCImages>() {
            @Override
            public void onError(VolleyError volleyError) {
                hideProgressBar();
                showError(volleyError);
            }

            @Override
            public void onSuccess(QNCImages qncImages) {
                // Redraws the grid so the new upload state of the finished image is shown.
                mAdapter.notifyDataSetChanged();
                boolean completed = true;
                QNCImages nextImageObj = null;
                for (int i = 0; i < imgList.size(); i++) {
                    // The chain advances only if the sent image's uploaded flag is true by the
                    // time this callback runs; otherwise the same image would be picked again.
                    if (imgList.get(i).isUploded() == true) {

                    } else {
                        completed = false;
                        nextImageObj = imgList.get(i);
                        break;
                    }
                }
                if (!completed) {
                    if (null != nextImageObj) {
                        uploadImage(nextImageObj, imageServerUrl);
                    }
                } else {
                    hideProgressBar();
                    CreateTicketOrConversation();
                }

            }
        });
    }

    private void shareImageOnCloudinary() {
        try {
            // Unlike the server route, an empty list skips uploading and sends straight away, so a
            // text-only message goes out with no images.
            if (!imgList.isEmpty()) {
                if (imgList.size() <= imgLimit) {
                    // executeOnExecutor with the thread pool is used from Honeycomb on; older
                    // versions fall back to execute.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new BackgroundTaskCloudinary().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new BackgroundTaskCloudinary().execute();
                    }
                } else {
                    String langId = Profile.getInstance().getLanguageId();
                    String title = Translator.getLocalizedText("Share_Multiple_Images_limit", mContext, langId);
                    title = title.replace("#", "" + imgLimit);
                    CommonMessage.showTheToast(this, title);
                }
            } else {
                CreateTicketOrConversation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads every entry not yet uploaded on a worker thread, reports each finished image to the
     * UI thread, and sends once the loop ends.
     */
    private class BackgroundTaskCloudinary extends AsyncTask<Object, Void, Object> {
        //Background task  to upload image. In this method we send  the image to Cloudinary and receive image URL
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
        }

        @Override
        protected String doInBackground(Object... arg0) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The configuration is rebuilt from preferences on every run through
            // getCloudinaryConfig.
            Cloudinary cloudinary = new Cloudinary(getCloudinaryConfig());
            String url = "";
            // Sequential loop; already uploaded entries are skipped, and an IOException on one
            // image leaves its flag false and moves on, so CreateTicketOrConversation, which
            // collects only uploaded entries, leaves that image out.
            for (int i = 0; i < imgList.size(); i++) {
                File targetFile = new File(imgList.get(i).getImgUrlLocal());
                url = "";
                try {
                    if (imgList.get(i).isUploded() == false) {
                        // The image's server URL is read from the "url" key of the upload result
                        // map.
                        url = (String) cloudinary.uploader().upload(targetFile, ObjectUtils.emptyMap()).get("url");
                        imgList.get(i).setImgUrlServer(url);
                        imgList.get(i).setUploded(true);
                        Log.e("Upload Status", "new upload - url " + url);
                        // Triggers onProgressUpdate on the UI thread once per newly uploaded
                        // image.
                        publishProgress();
                    } else {
                        Log.e("Upload Status", "already uploaded - url " + imgList.get(i).getImgUrlServer());
                    }
                } catch (IOException eio) {
                    Log.e(TAG, "Cloudinary exception while image upload", eio);
                    // TODO: handle exception here
                }
            }
            // Returns the URL of the last processed entry, or an empty string when that entry was
            // skipped or failed.
            return url;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // this method gets called each time a single image gets uploaded
            mAdapter.notifyDataSetChanged();
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object o) {
            //Close the wait dialog and call createTicket method where we create the ticket
            if (o != null) {
                // Only a non-null result hides the progress bar and sends the ticket or
                // conversation.
                hideProgressBar();
                CreateTicketOrConversation();
            }
            super.onPostExecute(o);
        }
    }

    /**
     * Prefixes the TICKET_ACTIVITY_TEXT note with no separator; a note "Crop: Wheat " and message
     * "leaf spots\t[u1]" give "Crop: Wheat leaf spots\t[u1]". Without the extra, or with an empty
     * note, the message is returned unchanged.
     */
    private String buildMessage(String message) {
        String finalMessage = message;
        if (getIntent().hasExtra(AppConstants.TICKET_ACTIVITY_TEXT)) {
            String note = getIntent().getStringExtra(AppConstants.TICKET_ACTIVITY_TEXT);
            if (!StringUtils.isEmpty(note)) {
                finalMessage = note + "" + message;
            }
        }
        return finalMessage;
    }

    /**
     * Posts the message as a new ticket. On status 200 it logs analytics events, returns the
     * ticket details and image URLs to the caller and finishes; 102 shows the other-device
     * message, 400 and 109 the feedback error, anything else the server message. The progress bar
     * is hidden after the switch, also when an exception there is caught.
     */
    private void addNewTicket(String comment, String category, String details, final ArrayList<String> imgsArray, final String param) {
        showProgressBar();
        final Profile p = Profile.getInstance();
        WriteToUsServerCallWrapper.postFeedbackData(p.getUserKey(), details, comment, p.getLanguageId(), mContext, category,
                param, TAG, new ResponseListener<newTicketData>() {
                    @Override
                    public void onError(VolleyError reason) {
                        hideProgressBar();
                        showError(reason);
                    }

                    @Override
                    public void onSuccess(newTicketData jsonObject) {

                        Log.e("Resp-postFeedbackData", jsonObject.toString());
                        try {
                            switch (jsonObject.getStatusCode()) {
                                case 200:
                                    RMLAppFlurryAgent.logEvent("Feedback Submit");
                                    RMLAppFlurryAgent.logEventWithParam("Contact Us Event", FlurryUtil.addParam(null,
                                            "ACTION", "Send Message"));
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra(AppConstants.IMAGES_ARRAY, imgsArray);
                                    returnIntent.putExtra(AppConstants.MESSAGE, mTxtMessage.getText().toString().trim());
                                    // The ticket id, author id, complaint and mobile number all
                                    // come from the response result object.
                                    returnIntent.putExtra(AppConstants.TICKET_ID, String.valueOf(jsonObject.getResult().getId()));
                                    returnIntent.putExtra(AppConstants.TICKET_USER_ID, jsonObject.getResult().getAuthorId());
                                    returnIntent.putExtra(AppConstants.COMPLAINT, jsonObject.getResult().getComplaint().trim());
                                    returnIntent.putExtra(AppConstants.MOBILE_NO, jsonObject.getResult().getMobileNo());
                                    // The farm screen refresh follows the PARAM_REFRESH extra,
                                    // while the TTE refresh flag is always set on success.
                                    FarmDetailActivity.isFarmEdited = refreshFarm;
                                    AppConstants.IS_REFRESH_TTE = true;
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                    break;
                                case 102:
                                    CommonMessage.other_device_inuse_Message(mContext, p.getLanguageId());
                                    break;
                                case 400:
                                case 109:
                                    Toast.makeText(mContext,
                                            "" + CommonMessage.getFeedbackSentError(mContext, p.getLanguageId()),
                                            Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    showMsg(jsonObject.getMsg());
                            }
                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                        hideProgressBar();
                    }
                });
    }

    /**
     * imagePath receives the bracketed URL list string from CreateTicketOrConversation, and the
     * message is sent without the tab separator used for tickets.
     */
    private void postFarmImages(final String message, String imagePath, final ArrayList<String> imgsArray,
                                String farmId, String lifeCycleId, final String param) {
        showProgressBar();
        final Profile p = Profile.getInstance();
        WriteToUsServerCallWrapper.postFarmImages(message, farmId, lifeCycleId,
                param, mContext, imagePath, TAG, new ResponseListener<BaseResponse>() {
                    @Override
                    public void onError(VolleyError reason) {
                        hideProgressBar();
                        showError(reason);
                    }

                    @Override
                    public void onSuccess(BaseResponse jsonObject) {

                        // Unlike addNewTicket, the progress bar is hidden before the status is
                        // checked.
                        hideProgressBar();
                        try {
                            switch (jsonObject.getStatusCode()) {
                                case 200:
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra(AppConstants.IMAGES_ARRAY, imgsArray);
                                    returnIntent.putExtra(AppConstants.MESSAGE, message);
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                    showMsg(jsonObject.getMsg());
                                    // Every successful farm post marks the farm screen for
                                    // refresh, regardless of PARAM_REFRESH.
                                    FarmDetailActivity.isFarmEdited = true;
                                    break;
                                case 102:
                                    CommonMessage.other_device_inuse_Message(mContext, p.getLanguageId());
                                    break;
                                case 400:
                                case 109:
                                    Toast.makeText(mContext,
                                            "" + CommonMessage.getFeedbackSentError(mContext, p.getLanguageId()),
                                            Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    showMsg(jsonObject.getMsg());
                            }
                        } catch (Exception e) {
                            CommonFunctions.log(TAG, "Exception E : " + e.toString());
                        }
                    }
                });

    }

    /**
     * Adds the text and image list as a note to an existing ticket. The status field is read as a
     * string and parsed: 200 returns the ticket ids, image URLs and message and finishes, 102
     * shows the other-device message, and any other value shows the response's msg. A
     * JSONException is only printed.
     */
    private void addnewNoteToConversation(final String userId, final String ticket_id, String note, final ArrayList<String> imgsArray) {
        showProgressBar();
        WriteToUsServerCallWrapper.addMessageToConversation(mContext, ticket_id, note, userId, TAG, new ResponseListener<JSONObject>() {
            @Override
            public void onError(VolleyError reason) {
                hideProgressBar();
                showError(reason);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                hideProgressBar();
                try {
                    if (Integer.parseInt(jsonObject.getString("status")) == 200) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(AppConstants.IMAGES_ARRAY, imgsArray);
                        returnIntent.putExtra(AppConstants.MESSAGE, mTxtMessage.getText().toString().trim());
                        returnIntent.putExtra(AppConstants.TICKET_ID, ticket_id);
                        returnIntent.putExtra(AppConstants.TICKET_USER_ID, userId);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else if (Integer.parseInt(jsonObject.getString("status"))
                            == 102) {
                        CommonMessage.other_device_inuse_Message(mContext, Profile.getInstance().getLanguageId());
                    } else {
                        showMsg(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a raw map with the three Cloudinary keys from the "UserInfo" preferences; a missing
     * value becomes an empty string.
     */
    private Map getCloudinaryConfig() {
        SharedPreferences settingsKB = getSharedPreferences("UserInfo", 0);
        Map config = new HashMap();
        String cloud_name = settingsKB.getString("cloud_name", "");
        String api_key = settingsKB.getString("api_key", "");
        String api_secret = settingsKB.getString("api_secret", "");
        config.put("cloud_name", cloud_name);
        config.put("api_key", api_key);
        config.put("api_secret", api_secret);
        return config;
    }

    /**
     * Collects the server URLs of uploaded entries and dispatches on the caller type.
     */
    private void CreateTicketOrConversation() {
        String calledFrom = getIntent().getStringExtra(AppConstants.CALLED_FROM);
        ArrayList<String> temArray = new ArrayList<>();

        for (int i = 0; i < imgList.size(); i++) {
            if (imgList.get(i).isUploded()) {
                temArray.add(imgList.get(i).getImgUrlServer());
            }
        }

        String imgs = "";
        if (temArray.size() > 0) {
            // List.toString gives the bracketed form, for example "[u1, u2]"; with no uploaded
            // image imgs stays empty.
            imgs = temArray.toString();
        }
        String message = mTxtMessage.getText().toString().trim();

        // Caller names are matched case-insensitively; a caller matching none of the branches
        // sends nothing and leaves the activity open.
        if (calledFrom.equalsIgnoreCase(AppConstants.CONVERSATION)) {
            String ticket_state = getIntent().getStringExtra(AppConstants.TICKET_STATE);
            String ticket_user_id = getIntent().getStringExtra(AppConstants.TICKET_USER_ID);
            String ticket_id = getIntent().getStringExtra(AppConstants.TICKET_ID);

            // Message and image list are joined by a tab, e.g. "leaf spots" with two URLs gives
            // "leaf spots\t[u1, u2]"; with no images the text ends in a tab.
            String messageWithImage = message.trim() + "\t" + imgs;
            Log.e("message", messageWithImage);
            // No ticket id creates a new ticket with the buildMessage prefix; otherwise a note is
            // added under the given ticket and ticket user id.
            if (StringUtils.isEmpty(ticket_id)) {
                addNewTicket(buildMessage(messageWithImage), "", "", temArray, param);
            } else {
                addnewNoteToConversation(ticket_user_id, ticket_id, messageWithImage, temArray);
            }
        } else if (calledFrom.equalsIgnoreCase("CropDoc")) {
            String messageWithImage = message.trim() + "\t" + imgs;
            // CropDoc tickets carry a fixed details string and no category.
            addNewTicket(messageWithImage, "", "Content - CD NewTicket", temArray, param);
        } else if (calledFrom.equalsIgnoreCase("ReportPage")) {
            String messageWithImage = message.trim() + "\t" + imgs;
            addNewTicket(messageWithImage, "", "", temArray, param);
        } else if (calledFrom.equalsIgnoreCase("FarmDetails")) {
            // Farm update: images are posted to the farm, no ticket is created
            postFarmImages(message.trim(), imgs, temArray, getIntent().getStringExtra("farm_id"),
                    getIntent().getStringExtra("crop_life_cycle_id"), getIntent().getStringExtra("PARAM"));
        } else if (calledFrom.equalsIgnoreCase(AppConstants.WEB_INTERFACE)) {
            // No server call for web interface callers: the URL list and the PARAM extra go back
            // through the activity result.
            Intent returnIntent = new Intent();
            // Return Multiple images to calledFrom Activity
            returnIntent.putExtra(AppConstants.IMAGES_ARRAY, temArray);
            returnIntent.putExtra("PARAM", getIntent().getStringExtra("PARAM"));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }

    }

    /**
     * Replaces param, the value that CreateTicketOrConversation later forwards to addNewTicket.
     */
    public void setImagesTag(String param) {
        this.param = param;
    }
}
