/*
 * Shows a non-cancelable spinner dialog with a message and dismisses it. One dialog is created
 * lazily and reused, so later show calls only replace its text.
 */
package com.bit.communityOwner.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {

	private ProgressDialog progressDialog;

	private Context context;
	public ProgressDialogUtil(Context context) {
		this.context = context;
	}

	public void show(String text) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		progressDialog.setMessage(text);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void cancel(){
		// Does nothing if show was never called or the dialog is already hidden.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

}
