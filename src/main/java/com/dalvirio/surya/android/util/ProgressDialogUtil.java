/*
 * Shows a ProgressDialog through a DialogFragment. newInstance stores the title, message, cancel
 * flag and an optional maximum in the arguments, and onCreateDialog builds either a spinner or a
 * horizontal bar from them. The dialog lives in a static field shared by every instance, so while
 * one exists, later fragments reuse it and setProgress updates it. onDestroy clears that field.
 * The Cancel button and a system cancel both report through the same callback.
 */
package com.dalvirio.surya.android.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ProgressDialogUtil extends DialogFragment {
	private static final String FRAGMENT_TAG = ProgressDialogUtil.class.getSimpleName();
	/**
	 * Shared across instances. onCreateDialog reuses it and onDestroy resets it to null.
	 */
	private static ProgressDialog progressDialog = null;
	public cancelCallback mCallback = null;

	public interface cancelCallback {
		void onCancel();
	}

	public static ProgressDialogUtil newInstance(String title, String message, boolean cancelable) {
		ProgressDialogUtil dialog = new ProgressDialogUtil();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		bundle.putBoolean("cancelable", cancelable);
		dialog.setArguments(bundle);
		return dialog;
	}
	/**
	 * Including max_progress is what selects the horizontal bar style with that maximum.
	 */
	public static ProgressDialogUtil newInstance(String title, String message, int maxProgress, boolean cancelable) {
		ProgressDialogUtil dialog = new ProgressDialogUtil();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		bundle.putBoolean("cancelable", cancelable);
		bundle.putInt("max_progress", maxProgress);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		// An existing dialog is returned as is, ignoring this instance's title, message and style.
		if (progressDialog != null) {
			return progressDialog;
		}

		String title = getArguments().getString("title");
		String message = getArguments().getString("message");
		boolean cancelable = getArguments().getBoolean("cancelable", false);
		// -1 stands for an absent max_progress key and leads to the spinner.
		int maxProgress = getArguments().getInt("max_progress", -1);

		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		if (maxProgress == -1) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		} else {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(maxProgress);
		}
		// The fragment's cancelable flag governs whether back or an outside touch dismisses the
		// dialog. The button below is added only when it is true.
		setCancelable(cancelable);
		if(cancelable){
			progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE
					, getString(android.R.string.cancel)
					, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mCallback != null) {
						mCallback.onCancel();
					}
				}
			});
		}
		return progressDialog;
	}

	@Override
	public Dialog getDialog() {
		return progressDialog;
	}

	public void setProgress(int value) {
		if (progressDialog != null) {
			progressDialog.setProgress(value);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the field lets the next onCreateDialog build a fresh dialog from its own
		// arguments.
		progressDialog = null;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Reached when the dialog is cancelled without the button. The cancelable check keeps a
		// non-cancelable dialog from reporting.
		if (getArguments().getBoolean("cancelable", false) && mCallback != null) {
			mCallback.onCancel();
		}
	}

	public void setCancelCallback(cancelCallback callback) {
		mCallback = callback;
	}

	public void show(FragmentManager fm) {
		FragmentTransaction tx = fm.beginTransaction();
		tx.add(this, FRAGMENT_TAG);
		// Allowing state loss lets show run even after the activity saved its state, but the
		// transaction may then be dropped on restore.
		tx.commitAllowingStateLoss();
	}

}
