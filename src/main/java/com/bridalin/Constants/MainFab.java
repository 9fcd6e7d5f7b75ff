/*
 * Wires the two floating buttons of a host layout and launches screens from them on behalf of a
 * fragment. initFab must run first: it finds both buttons, registers this object as their click
 * listener, and stores the fragment and the PARAM value that onClick later passes on. The camera
 * button is hidden for unpaid profiles, and onClick checks the paid flag again, showing a
 * localized message when it is false. On Android 6.0 (M) and later, the camera path goes through a
 * runtime permission check. Both target screens are started through the fragment with request code
 * 1, so their results return to that fragment.
 */
package com.bridalin.Constants;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridalin.Activities.CameraActivity;
import com.bridalin.Activities.DoneDialogActivity;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.Translator;
import com.bridalin.Pojo.TimelineView.TimelinePrime;

public class MainFab implements View.OnClickListener {
	private Fragment fContext;
	private Activity aContext;
	private FloatingActionButton fab_camera, fab_expense;
	private RelativeLayout fab_container;
	private String param;

	public void initFab(Activity aActivity, Fragment fActivity, View v, String strHome) {
		fab_camera = (FloatingActionButton) v.findViewById(R.id.fab_cam);
		fab_expense = (FloatingActionButton) v.findViewById(R.id.fab_exp);
		fab_camera.setOnClickListener(this);
		fab_expense.setOnClickListener(this);
		fContext = fActivity;
		param = strHome;

		if (!Profile.getInstance().isPaid()) fab_camera.hide();
	}

	/**
	 * Hides the whole container around the buttons; it does its own view lookup and does not
	 * depend on initFab.
	 */
	public void hideFab(View v) {
		fab_container = (RelativeLayout) v.findViewById(R.id.fab_container);
		fab_container.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fab_cam:
			if (Profile.getInstance().isPaid()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					checkPermissionWrapper(new TimelinePrime());
				} else openCameraActivity(new TimelinePrime());
			} else CommonFunctions.showMsg(fContext.getContext(), Translator.getLocalizedText("tte_msg", fContext.getContext(), Profile.getInstance().getLanguageId()));
			break;
		case R.id.fab_exp:
			openExpDialog();
			break;
		}
	}

	/**
	 * getActivity supplies the Intent's context, so the stored fragment must still be attached
	 * when the button is tapped.
	 */
	private void openExpDialog() {
		FragmentActivity fragment = fContext.getActivity();
		Intent i = new Intent(fragment, DoneDialogActivity.class);
		i.putExtra("PARAM", param);
		fContext.startActivityForResult(i, 1);
	}

	private void openCameraActivity(TimelinePrime timelinePrime) {
		FragmentActivity fragment = fContext.getActivity();
		Intent i = new Intent(fragment, CameraActivity.class);
		i.putExtra(AppConstants.CALLED_FROM, AppConstants.CONVERSATION);
		i.putExtra(AppConstants.TICKET_ID, "");
		i.putExtra(AppConstants.TICKET_USER_ID, "");
		i.putExtra(AppConstants.TICKET_STATE, "");
		i.putExtra("PARAM", param);
		i.putExtra("PARAM_REFRESH", true);
		fContext.startActivityForResult(i, 1);
	}

	private void checkPermissionWrapper(final TimelinePrime timelinePrime) {
		FragmentActivity fragment = fContext.getActivity();
		int hasWriteExtStorPerm = ContextCompat.checkSelfPermission(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int hasCamPerm = ContextCompat.checkSelfPermission(fragment, Manifest.permission.CAMERA);
		// PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when storage
		// and camera are both granted; one denial gives -1 and two give -2.
		if (hasWriteExtStorPerm + hasCamPerm != PackageManager.PERMISSION_GRANTED) {
			// Both branches request both permissions with code 124 and do not open the camera. The
			// grant result is delivered to the host activity's onRequestPermissionsResult, not to
			// this class.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& !ActivityCompat.shouldShowRequestPermissionRationale(fragment, Manifest.permission.CAMERA)) {
				ActivityCompat.requestPermissions(fragment, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, 124);
			} else {
				ActivityCompat.requestPermissions(fragment, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, 124);
			}
		} else {
			openCameraActivity(timelinePrime);
		}
	}
}
