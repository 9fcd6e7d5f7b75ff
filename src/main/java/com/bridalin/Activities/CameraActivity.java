/*
 * Lets the user take photos with the device camera or pick photos from the gallery, then passes
 * the chosen file paths to CapturedDiseaseImageDetailActivity. On create, the UI is built and the
 * gallery paths load on a background task. onResume opens the camera and adds a fresh preview, and
 * onPause releases it. A capture is written to disk by PhotoHandler, and captures and gallery taps
 * both go through addImage/removeImage, which keep the preview image, the counter and
 * selectedImages in step. The confirm button forwards the selection plus caller-specific extras,
 * and an OK result from that screen closes this one too.
 */
package com.bridalin.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bridalin.Adapter.GalleryImagesAdapter;
import com.bridalin.Application.Profile;
import com.bridalin.Constants.AppConstants;
import com.bridalin.Helper.CameraView;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.CaptureImage.ImageUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraActivity extends BaseAppCompatActivity implements View.OnClickListener, GalleryImagesAdapter.OnItemClickListener {

	public static final String DEBUG_TAG = CameraActivity.class.getSimpleName();
	public static Bitmap rotate(Bitmap source, int angle)
	{
		int width = source.getWidth();
		int height = source.getHeight();

		Matrix matrix = new Matrix();
		matrix.setRotate(angle);

		return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
	}
	/**
	 * Holds this activity so inner classes and callbacks can reach it as a Context.
	 */
	private CameraActivity mContext;
	private TextView txtToastMessage;
	private TextView txtCount;
	private ImageView capturedImage;
	private RecyclerView recyclerViewImages;
	private Camera mCamera = null;
	FrameLayout camera_view;
	/**
	 * Created only once the camera opens and a preview is attached; it starts itself and, after
	 * ten seconds, hides the on-screen message.
	 */
	private CountDown timer;
	/**
	 * Number shown in txtCount; addImage raises it by one and removeImage lowers it by one.
	 */
	private int count = 0;
	/**
	 * File paths in the order they were added; the last entry is the one removeImage shows in the
	 * preview after a removal.
	 */
	private ArrayList<String> selectedImages = new ArrayList<>();
	private List<ImageUrl> galleryImgList = new ArrayList<>();
	private GalleryImagesAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		mContext = this;
		initUI();
		resetUI();
		new BackgroundLoadImageGallery().execute();

	}

	private void initUI() {
		txtCount = (TextView) findViewById(R.id.txtCount);
		capturedImage = (ImageView) findViewById(R.id.capturedImage);
		txtToastMessage = (TextView) findViewById(R.id.txtToastMessage);

		recyclerViewImages = (RecyclerView) findViewById(R.id.recyclerViewImages);

		ImageButton imgBtnCapture = (ImageButton) findViewById(R.id.imgCapture);
		ImageButton imgBtnDiscard = (ImageButton) findViewById(R.id.imgeDiscard);
		ImageButton imgBtnChecked = (ImageButton) findViewById(R.id.imgeChecked);
		camera_view = (FrameLayout) findViewById(R.id.camera_view);

		if (imgBtnDiscard != null) imgBtnDiscard.setOnClickListener(this);
		if (imgBtnChecked != null) imgBtnChecked.setOnClickListener(this);
		if (imgBtnCapture != null) imgBtnCapture.setOnClickListener(this);
		// The launching intent must carry CALLED_FROM, since equalsIgnoreCase is called on it
		// directly; web-interface callers never see the message, and for others it shows until the
		// timer hides it.
		if (getIntent().getStringExtra(AppConstants.CALLED_FROM).equalsIgnoreCase(AppConstants.WEB_INTERFACE)) {
			txtToastMessage.setVisibility(View.INVISIBLE);
		} else {
			txtToastMessage.setText(Translator.getLocalizedText("fd_msg", mContext, Profile.getInstance().getLanguageId()));
		}


		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerViewImages.setLayoutManager(linearLayoutManager);
	}

	/**
	 * If Camera.open fails, the error is logged and shown, and mCamera stays null, so no preview
	 * or timer is created.
	 */
	private void initCamera() {
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			Log.d("ERROR", "Failed to get camera: " + e.getMessage());
			showMsg("Failed to get camera: " + e.getMessage());
		}

		if (mCamera != null) {
			if (camera_view != null) {
				// A new preview view is added on each resume; onResume clears camera_view first so
				// previews do not pile up.
				CameraView mCameraView = new CameraView(this, mCamera);//create a SurfaceView to show camera data
				camera_view.addView(mCameraView);//add the SurfaceView to the layout

				timer = new CountDown(10000, 1000);
			}
		}
	}

	/**
	 * Runs on the background thread and appends one ImageUrl per row, newest DATE_TAKEN first. On
	 * the first failing row it stops, keeping only the rows read before it.
	 */
	private void fetchImagesFromGallery() {
		Cursor cursor;

		String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN };

		cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

		int nCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
		int cntImg = cursor.getCount();
		int dateArr[] = new int[cntImg];
		for (int i = 0; i < cntImg; i++) {
			try {
				ImageUrl temp = new ImageUrl();
				cursor.moveToPosition(i);
				dateArr[i] = cursor.getInt(nCol);
				temp.setImgUrl(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
				galleryImgList.add(temp);
			} catch (Exception e) {
				Log.e(DEBUG_TAG, "Exception on Image Operation",e);
				break;
			}
		}
	}

	public class BackgroundLoadImageGallery extends AsyncTask<Object, Void, Object> {

		BackgroundLoadImageGallery() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Object... args) {
			fetchImagesFromGallery();
			return "";
		}

		@Override
		protected void onPostExecute(Object obj) {
			// Runs on the UI thread, so the RecyclerView adapter is only attached after the
			// background fill of galleryImgList has finished.
			initializeGallery();
			super.onPostExecute(obj);
		}
	}

	private void initializeGallery() {
		// If the gallery query found nothing, no adapter is set and mAdapter stays null, which the
		// null checks elsewhere allow for.
		if (!galleryImgList.isEmpty()) {
			mAdapter = new GalleryImagesAdapter(mContext, galleryImgList, this);
			recyclerViewImages.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera was released in onPause, so the old preview view is removed before initCamera
		// attaches one bound to the newly opened camera.
		camera_view.removeAllViews();
		initCamera();
	}

	private void resetUI() {
		try {
			capturedImage.setImageBitmap(null);
			count = 0;
			txtCount.setVisibility(View.GONE);
			if (!selectedImages.isEmpty()) {
				selectedImages.clear();
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.stopPreview();
			// Releasing here frees the camera for other apps, and the null tells later code that
			// there is no open camera.
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

			case R.id.imgCapture:
				try {
					// Every path in PhotoHandler hides this progress bar again, so the capture
					// must finish or fail through that callback. If takePicture throws, including
					// when mCamera is null, the catch hides it.
					showProgressBar();
					mCamera.takePicture(null, null, new PhotoHandler(getApplicationContext()));
				} catch (Exception e) {
					Toast.makeText(mContext, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
					hideProgressBar();
				}
				break;

			case R.id.imgeDiscard:
				finish();

				break;
			case R.id.imgeChecked:
				navigateToNextScreen();
				break;

		}
	}

	private void navigateToNextScreen() {
		String caledFrom = getIntent().getStringExtra(AppConstants.CALLED_FROM);
		// Web-interface callers must choose at least one image; other callers may go on with an
		// empty list.
		if (caledFrom.equalsIgnoreCase(AppConstants.WEB_INTERFACE) && selectedImages != null && selectedImages.size() == 0){
			Toast.makeText(CameraActivity.this, Translator.getLocalizedText("Capture_Select_Image_prompt", this, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
		}else {

			Intent intent = new Intent(this, CapturedDiseaseImageDetailActivity.class);
			intent.putExtra("IMAGES", selectedImages);

			if (getIntent().hasExtra("PARAM")) {
				intent.putExtra("PARAM", getIntent().getSerializableExtra("PARAM"));
			}
			if (getIntent().hasExtra("PARAM_REFRESH")) {
				intent.putExtra("PARAM_REFRESH", getIntent().getSerializableExtra("PARAM_REFRESH"));
			}

			// Which extras get forwarded depends on the caller; for a CALLED_FROM value that
			// matches no branch, nothing is started.
			if (caledFrom.equalsIgnoreCase(AppConstants.CONVERSATION)) {
				intent.putExtra(AppConstants.TICKET_STATE, getIntent().getStringExtra(AppConstants.TICKET_STATE));
				intent.putExtra(AppConstants.TICKET_USER_ID, getIntent().getStringExtra(AppConstants.TICKET_USER_ID));
				intent.putExtra(AppConstants.TICKET_ACTIVITY_TEXT, getIntent().getStringExtra(AppConstants.TICKET_ACTIVITY_TEXT));
				intent.putExtra(AppConstants.CALLED_FROM, AppConstants.CONVERSATION);
				intent.putExtra(AppConstants.TICKET_ID, getIntent().getStringExtra(AppConstants.TICKET_ID));
				startActivityForResult(intent, 1);
			} else if (caledFrom.equalsIgnoreCase("CropDoc")) {
				intent.putExtra(AppConstants.TICKET_STATE, getIntent().getStringExtra(AppConstants.TICKET_STATE));
				intent.putExtra(AppConstants.TICKET_USER_ID, getIntent().getStringExtra(AppConstants.TICKET_USER_ID));
				intent.putExtra(AppConstants.TICKET_ACTIVITY_TEXT, getIntent().getStringExtra(AppConstants.TICKET_ACTIVITY_TEXT));
				intent.putExtra(AppConstants.CALLED_FROM, "CropDoc");
				startActivityForResult(intent, 1);
			} else if (caledFrom.equalsIgnoreCase("FarmDetails")) {
				intent.putExtra(AppConstants.TICKET_STATE, getIntent().getStringExtra(AppConstants.TICKET_STATE));
				intent.putExtra("crop_life_cycle_id", getIntent().getStringExtra("crop_life_cycle_id"));
				intent.putExtra("farm_id", getIntent().getStringExtra("farm_id"));
				intent.putExtra(AppConstants.CALLED_FROM, getIntent().getStringExtra(AppConstants.CALLED_FROM));
				// Replaces any PARAM copied above with the string form of the same extra.
				intent.putExtra("PARAM", getIntent().getStringExtra("PARAM"));
				startActivityForResult(intent, 1);
			} else if (caledFrom.equalsIgnoreCase("ReportPage")) {
				intent.putExtra(AppConstants.TICKET_STATE, getIntent().getStringExtra(AppConstants.TICKET_STATE));
				intent.putExtra(AppConstants.CALLED_FROM, getIntent().getStringExtra(AppConstants.CALLED_FROM));
				intent.putExtra("PARAM_OBJ", getIntent().getSerializableExtra("PARAM_OBJ"));
				startActivityForResult(intent, 1);
			} else if (caledFrom.equalsIgnoreCase(AppConstants.WEB_INTERFACE)) {
				intent.putExtra(AppConstants.CALLED_FROM, getIntent().getStringExtra(AppConstants.CALLED_FROM));
				startActivityForResult(intent, 1);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK closes this screen and passes the data back. Any
		// other result keeps the selection and refreshes the list.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		} else {
			if (mAdapter != null) mAdapter.notifyDataSetChanged();
		}
	}

	private class PhotoHandler implements Camera.PictureCallback {

		private final Context context;

		private PhotoHandler(Context context) {
			this.context = context;
		}

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			File pictureFileDir = getDir();

			// The folder is created on first use; if it is missing and mkdirs fails, the capture
			// is dropped and the preview is not restarted.
			if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {

				hideProgressBar();
				Toast.makeText(context, "Can't create directory to save image.",
						Toast.LENGTH_LONG).show();
				return;

			}

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// Names have one-second resolution (14 digits, year to second). Two captures within
			// the same second share a base name, so a numeric suffix keeps them apart.
			String date = dateFormat.format(new Date());
			String photoFile = "Picture_" + date + ".jpeg";

			String filename = pictureFileDir.getPath() + File.separator
					+ photoFile;

			File mainPicture = new File(filename);
			int suffix = 1;
			// With a free base name, the file is Picture_<stamp>.jpeg; if that exists,
			// Picture_<stamp>_1.jpeg is tried, then _2, and so on.
			while (mainPicture.exists()) {
				filename = pictureFileDir.getPath() + File.separator
						+ "Picture_" + date + "_" + suffix++ + ".jpeg";
				mainPicture = new File(filename);
			}

			try {
				FileOutputStream fos = new FileOutputStream(mainPicture);
				try {
					fos.write(data);
				} finally {
					// The stream is closed even when write throws; the outer catch then reports
					// the failure.
					fos.close();
				}

				hideProgressBar();

				ImageUrl temp = new ImageUrl();
				temp.setImgUrl(filename);
				// The new capture counts as selected at once and is added to the selection without
				// the user tapping it. It is not added to galleryImgList.
				temp.setSelected(true);

				addImage(temp,90);
				// takePicture stops the preview, so it is restarted after both a successful save
				// and a failed one.
				camera.startPreview();

			} catch (Exception error) {

				hideProgressBar();
				camera.startPreview();
				Log.e("errr", error.toString());
				Toast.makeText(context, "Image could not be saved." + error,
						Toast.LENGTH_LONG).show();

			}

		}

		private File getDir() {

			// Photos go into a named subfolder of the shared public Pictures directory, not
			// app-private storage.
			File sdDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

			File dir = new File(sdDir, "FarmBee");

			return dir;

		}

	}

	@Override
	public void onItemClick(Object object) {
		ImageUrl item = (ImageUrl) object;
		// The item's selection flag as it is when the adapter calls back decides the action: set
		// means add, cleared means remove.
		if (item.isSelected()) addImage(item,0);
		else removeImage(item);
	}

	private void addImage(ImageUrl item, int angle) {
		File file = new File(item.getImgUrl());

		RequestBuilder<Drawable> requestBuilder = Glide.with(this)
				.load(file)
				.placeholder(R.drawable.rml_placeholder_logo);

		// The preview always shows the most recently added image, fitted within capturedImage.
		requestBuilder.fitCenter().into(capturedImage);

		count++;
		txtCount.setText(String.valueOf(count));
		txtCount.setVisibility(View.VISIBLE);
		// Each call appends a path, so the same path added twice is listed twice.
		selectedImages.add(item.getImgUrl());
	}

	private void removeImage(ImageUrl item) {
		if (selectedImages.size() > 0) {
			// ArrayList.remove(Object) drops only the first matching path, while count still goes
			// down by one.
			selectedImages.remove(item.getImgUrl());
			count--;
			if (selectedImages.size() > 0) {
				txtCount.setText(String.valueOf(count));
				txtCount.setVisibility(View.VISIBLE);
				// After a removal, the preview falls back to the newest path still selected. For
				// example, removing B from [A, B, C] shows C, and removing C from [A, B] shows B.
				File file = new File(selectedImages.get(selectedImages.size() - 1));
				RequestBuilder<Drawable> requestBuilder = Glide.with(this)
						.load(file)
						.placeholder(R.drawable.rml_placeholder_logo);

				requestBuilder.fitCenter().into(capturedImage);
			} else {
				capturedImage.setImageDrawable(null);
				txtCount.setVisibility(View.INVISIBLE);
			}
		}
	}

	private class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Starting inside the constructor means creating the object is enough to begin the
			// countdown.
			this.start();
		}

		@Override
		public void onFinish() {
			txtToastMessage.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}


}
