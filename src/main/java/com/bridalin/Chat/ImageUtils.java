/*
 * File helpers for chat images kept in a "myRML" folder on external storage. A remote image URL is
 * reduced by getIdFromUrl to its last path segment without extension, and the local copy is named
 * img_<id>.jpeg. getImageLocationV2 and isImageDownloaded look up that name and return
 * IMAGE_NOT_AVAILABLE when no file is there, while saveToInternalSorage writes a bitmap under the
 * same name. Further helpers rotate a bitmap by its EXIF tag, check for a camera and measure a
 * file.
 */
package com.bridalin.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

	/**
	 * Evaluated once when the class loads.
	 */
	public static String local_dir_path = Environment
			.getExternalStorageDirectory() + "/myRML/";
	/**
	 * Sentinel returned in place of a path; callers compare with equals.
	 */
	public static final String IMAGE_NOT_AVAILABLE = "SITG";
	public static final String PARSE_IMAGE_NAME = "img.jpeg";

	static String imageURLs = "";


	public static String getImageLocationV2(String imageName) {

		String fileIdentifier = "";

		// Without read-write storage, the given name comes back unchanged; it is not the sentinel,
		// so isImageDownloaded reports true.
		if (!isExternalStorageAvailable()) {
			return imageName;
		}
		// A name without "http" keeps the identifier empty, so the lookup is "img_.jpeg".
		if (imageName != null && imageName.indexOf("http") >= 0) {
			fileIdentifier = getIdFromUrl(imageName);
		}

		Log.d("ImageUtils", " fileIdentifier : " + fileIdentifier);
		String path_file = local_dir_path + "img_" + fileIdentifier + ".jpeg";
		File file = new File(path_file);
		if (file.exists() && file.isFile()) {

			Log.d("ImageUtils", " time taken to file.exists() " + file.getAbsolutePath());
			return file.getAbsolutePath();
		} else {
			// No local file available: make sure the folder exists and report it as missing
			if (!(new File(local_dir_path)).exists()) {
				(new File(local_dir_path)).mkdirs();
			}

			return ImageUtils.IMAGE_NOT_AVAILABLE;
		}

	}

	/**
	 * Returns the text between the last '/' and the last '.', e.g. "photo123" for a name ending
	 * "/pics/photo123.jpg". Without a '.' after the last '/', the text runs to the end.
	 */
	public static String getIdFromUrl(String imageName) {
		if (imageName.isEmpty()) {
			return "";
		}
		int start = imageName.lastIndexOf("/") + 1;
		int end = imageName.lastIndexOf(".");
		return imageName.substring(start, end < start ? imageName.length() : end);
	}

	public static String saveToInternalSorage(Bitmap bitmapImage,
			String fileIdentifier) {
		if (!(new File(local_dir_path)).exists()) {
			(new File(local_dir_path)).mkdirs();
		}
		// File path
		File file = new File(local_dir_path + "img_" + fileIdentifier + ".jpeg");

		// An existing file is returned as is and is not overwritten with the new bitmap.
		if (file.exists()) {
			Log.d("ImageUtils", " saveToInternalSorage file.exists() ");
			Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse(file.getAbsolutePath()));
			return file.getAbsolutePath();

		} else {
			Log.d("ImageUtils", " saveToInternalSorage !file.exists() ");
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// JPEG at quality 100, the least lossy setting.
			bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file so that getImageLocationV2 does not later report it as
			// present.
			file.delete();
			return ImageUtils.IMAGE_NOT_AVAILABLE;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		String fullPath = file.getAbsolutePath();

		Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
				.parse(fullPath));
		return file.getAbsolutePath();

	}

	public static boolean isImageDownloaded(String imageFileName) {

		boolean isDownloaded;

		String imagepath = getImageLocationV2(imageFileName);

		// Any real path, or the unchanged name returned when storage is unavailable, counts as
		// downloaded.
		if ( ImageUtils.IMAGE_NOT_AVAILABLE.equals(imagepath) ) {
			isDownloaded = false;
		} else {
			isDownloaded = true;
		}

		return isDownloaded;
	}

	public static Bitmap getCorrectlyOrientedImage(Bitmap inBitmap, String imagePath) {
		Bitmap rotatedBitmap = inBitmap;
		try {
			ExifInterface ei = new ExifInterface(imagePath);
			// Images with no orientation tag read as normal, which leaves the matrix unrotated.
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			Log.d("EXIF", "Exif-orientation : " +orientation);

			// Setting rotation
			Matrix mtx = new Matrix();
			switch (orientation) {

				case ExifInterface.ORIENTATION_ROTATE_90:
					mtx.postRotate(90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					mtx.postRotate(180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					mtx.postRotate(270);
					break;
				default:
					// Exif orientation not found
					break;
			}
			// Rotating Bitmap
			rotatedBitmap = Bitmap.createBitmap(inBitmap, 0, 0, inBitmap.getWidth(), inBitmap.getHeight(), mtx, true);
		}
		catch (Exception e) {
		}
		// If reading EXIF or rebuilding the bitmap throws, the input bitmap is returned as it was.
		return rotatedBitmap;
	}


	public static boolean isCameraAvailable(Context context) {
		PackageManager pm = context.getPackageManager();
		// FEATURE_CAMERA refers to a back-facing camera, so a device with only a front camera
		// returns false.
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns 0 for null, a missing path or a directory, which cannot be told apart from an empty
	 * file.
	 */
	public static long getFileSize(String filePath) {
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists() && file.isFile()) {
				return file.length();
			}
		}
		return 0;
	}


	/**
	 * Method to check whether external media available & writable.
	 */
	private static boolean isExternalStorageAvailable() {
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED sets both flags; a read-only mount still makes the method return
		// false.
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		if(mExternalStorageAvailable && mExternalStorageWriteable){
			return true;
		} else {
			return false;
		}
	}


}
