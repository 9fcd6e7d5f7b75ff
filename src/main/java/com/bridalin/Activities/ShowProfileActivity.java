/*
 * Lets the user view, replace and save a profile picture. onCreate shows the image from the
 * "ImagePath" extra and translates three buttons. Edit checks storage permission and opens a
 * gallery picker; onActivityResult turns the pick into a file path, compresses it into url,
 * previews it and sets isProfileChanged. Save then runs UploadToCloudinary, which uploads the file
 * at url using credentials read from the "UserInfo" preferences. It stores the returned address in
 * preferences and Profile and posts it to the server through ProfileServerCallWrapper. Without a
 * change, Save just closes the screen.
 */
package com.bridalin.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.CommonFunctions;
import com.bridalin.Helper.MarshmallowPermisssion;
import com.bridalin.Helper.StringUtils;
import com.bridalin.Helper.Translator;
import com.bridalin.network.ResponseListener;
import com.bridalin.network.ServerCallWrapper.ProfileServerCallWrapper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowProfileActivity extends BaseAppCompatActivity implements View.OnClickListener{
    public static final String TAG = ShowProfileActivity.class.getSimpleName();
    /**
     * Starts as the "ImagePath" extra and is replaced by the compressed local file path after a
     * pick. UploadToCloudinary reads it as a file path.
     */
    private String url = null;
    private ImageView imgProfile = null;
    /**
     * Set only after a gallery image resolves to a path; it decides whether Save uploads or just
     * closes.
     */
    private boolean isProfileChanged;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_profile_image);
        mContext = this;

        Toolbar myToolbar = findViewById(R.id.toolbarShowProf);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            getSupportActionBar().setTitle(Translator.getLocalizedText("myprofile", mContext, Profile.getInstance().getLanguageId()));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        imgProfile = findViewById(R.id.imageViewShowProfile);

        Button btnOk = findViewById(R.id.buttonProfileOk);
        btnOk.setText(Translator.getLocalizedText("save", mContext, Profile.getInstance().getLanguageId()));

        Button btnEdit = findViewById(R.id.buttonProfileEdit);
        btnEdit.setText(Translator.getLocalizedText("edit_prof", mContext, Profile.getInstance().getLanguageId()));

        Button btnCancel = findViewById(R.id.buttonProfileCancel);
        btnCancel.setText(Translator.getLocalizedText("cancel", mContext, Profile.getInstance().getLanguageId()));

       // With no extras or an empty path, the view keeps the image from its layout.
       Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("ImagePath");
            if (!StringUtils.isEmpty(url) && imgProfile != null) {
                Glide.with(mContext)
                        .load(url)
                        .centerCrop()
                        .error(R.drawable.rml_placeholder_logo)
                        .placeholder(R.drawable.rml_placeholder_logo)
                        .into(imgProfile);
            }
        }

        btnOk.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonProfileCancel:
                this.finish();
                break;

            case R.id.buttonProfileEdit:
                editProfileImage();
                break;

            case R.id.buttonProfileOk:
                // Uploading only after a pick means url holds a local file path rather than the
                // original extra.
                if(isProfileChanged) {
                    new UploadToCloudinary().execute();
                } else {
                    this.finish();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, up included, finishes the screen before the default handling runs.
        this.finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs the upload off the main thread and the profile update back on it. settings is loaded in
     * onPreExecute so that both doInBackground and onPostExecute can use it.
     */
    private class UploadToCloudinary extends AsyncTask<String, Void, String> {
        private SharedPreferences settings;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            settings = getSharedPreferences("UserInfo",
                    MODE_PRIVATE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Installs a permit-all StrictMode policy on the worker thread before the network
            // upload.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            Map config = getCloudinaryConfig();
            Cloudinary cloudinary = new Cloudinary(config);

            // Stays "" when the upload throws IOException, which onPostExecute treats as failure.
            String generatedURL = "";
            File file = new File(url);
            try {
                Map uploadResult = cloudinary.uploader().upload(file, ObjectUtils.emptyMap());
                // The uploader's result map carries the hosted address under "url".
                generatedURL = (String) uploadResult.get("url");
                 Log.e("Upload Status", "new upload - url " + generatedURL);
            } catch (IOException e) {
                Log.e("RML", "Cloudinary exception while image upload", e);
            }
            return generatedURL;
        }

        @Override
        protected void onProgressUpdate(Void... progressUpdate) {
            super.onProgressUpdate(progressUpdate);
        }

        @Override
        protected void onPostExecute(String generatedURL) {
            Log.e("RML", "Cloudinary URL " + generatedURL);
            // An empty result keeps the screen open with a generic message. A non-empty one goes
            // on to updateProfile, and the progress bar stays visible until the server answers.
            if(!StringUtils.isEmpty(generatedURL)) {
                isProfileChanged = true;
                updateProfile(generatedURL);
            } else {
                hideProgressBar();
                showMsg("Something went wrong, try again later");
            }
            super.onPostExecute(generatedURL);
        }

        /**
         * Builds the three-key map that the Cloudinary client is constructed with; any missing
         * preference becomes "".
         */
        private Map getCloudinaryConfig() {
            Map config = new HashMap();
            String cloudName = settings.getString("cloud_name", "");
            String apiKey = settings.getString("api_key", "");
            String apiSecret = settings.getString("api_secret", "");

            config.put("cloud_name", cloudName);
            config.put("api_key", apiKey);
            config.put("api_secret", apiSecret);

            return config;
        }


        /**
         * Saves the new address to preferences and Profile before the server call, so the local
         * copy changes even if the request then fails.
         */
        private void updateProfile(final String generatedURL) {

            try {
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("profile_img_url", generatedURL);
                //Set locally
                Profile.getInstance().setProfileImageUrl(generatedURL);
                editor.apply();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("profile_img_url", generatedURL);
                // Sends only the profile_img_url field for the current user key; a successful
                // reply closes the screen.
                ProfileServerCallWrapper.updateProfile(Profile.getInstance().getUserKey(), jsonObject,
                        mContext, TAG,new ResponseListener<String>() {
                    @Override
                    public void onError(VolleyError error) {
                        hideProgressBar();
                        showError(error, mContext, Profile.getInstance().getLanguageId());
                        Log.e("updateProfileData", error + "");
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideProgressBar();
                        Log.e("Resp-updateProfileData", response);
                        // Success means "200" appears anywhere in the response text. Any other
                        // non-error reply leaves the screen open with the progress bar hidden.
                        if (!StringUtils.isEmpty(response) && response.contains("200")) {
                            showMsg(Translator.getLocalizedText("profile_pic_change_msg", mContext, Profile.getInstance().getLanguageId()));
                            finish();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    private void editProfileImage() {
        // On Android 6.0 and later, the picker opens only when the permission check returns 0;
        // otherwise permission is requested instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MarshmallowPermisssion permisssion = new MarshmallowPermisssion(this, null);
            if (permisssion.checkPermissionForExternalStorageActivity() == 0) {
                getImageFromGallery();
            } else {
                permisssion.requestPermissionForExternalStorageActivity();
            }
        } else {
            getImageFromGallery();
        }
    }

    private void getImageFromGallery() {
        // Request code 2 routes the chosen image to the gallery branch of onActivityResult.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(photoPickerIntent,
                Translator.getLocalizedText("select_gallery_image", mContext, Profile.getInstance().getLanguageId())), 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Request 0 starts a crop, request 2 handles a gallery pick, and request 1 is the code
        // cropImage uses for its result.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            cropImage(null);
        } else if (requestCode == 2) {
            // Each missing step returns early without marking the profile changed: no result
            // intent, no Uri, an empty Uri path, or no readable file path.
            if (imageReturnedIntent == null)
                return;
            Uri selectedImage = imageReturnedIntent.getData();
            if (selectedImage == null || StringUtils.isEmpty(selectedImage.getPath())) {
                return;
            }

            CommonFunctions commonFunctions = new CommonFunctions();
            String absolutePath = getRealPathFromURI(selectedImage);
            Log.e("RML", "Absolute Path: " + absolutePath);
            if (StringUtils.isEmpty(absolutePath)) {
                return;
            }
            isProfileChanged = true;

            // The compressed copy, not the original gallery file, becomes both the preview and the
            // upload source.
            url = commonFunctions.compressImage(absolutePath);

            Glide.with(mContext)
                    .load(url)
                    .centerCrop()
                    .error(R.drawable.rml_placeholder_logo)
                    .placeholder(R.drawable.rml_placeholder_logo)
                    .into(imgProfile);

        } else if (requestCode == 1 && imageReturnedIntent != null) {
            Bundle extras = imageReturnedIntent.getExtras();
            if (extras != null) {
                Bitmap selectedBitmap = extras.getParcelable("data");
            }
        }
    }

    /**
     * Reads the MediaStore DATA column for the Uri, or returns null when no path can be read. The
     * cursor is closed in finally.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A negative index means the provider has no DATA column, and a false moveToFirst
            // means the cursor is empty.
            if (column_index < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void cropImage(Uri picUri) {
        // call the standard crop action intent (the user device may not support it)

        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // Asks for a 180x180 output at a 3:4 aspect, with the bitmap returned in the result
            // extras under "data", which the request-code-1 branch reads.
            cropIntent.putExtra("outputX", 180);
            cropIntent.putExtra("outputY", 180);
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 3);
            cropIntent.putExtra("aspectY", 4);
            cropIntent.putExtra("scaleUpIfNeeded", true);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, 1);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // Without a crop handler on the device, the exception is only logged and the screen
            // stays unchanged.
            anfe.printStackTrace();
        }
    }
}
