/*
 * A progress dialog that cannot be cancelled, hosted in a DialogFragment. show commits the
 * fragment at once, so the dialog is present before the call returns. dis dismisses it only if the
 * fragment is attached, and allows state loss.
 */
package com.ixtemex.llxjqy.yn7725.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

public class LoadingDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Calling setCancelable on the fragment stops the back key and outside taps from closing
		// the dialog.
		setCancelable(false);
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("正在加载...");
		return dialog;
	}

	public void show(FragmentManager manager) {
		show(manager, "loading");
		// Running the pending transactions makes isAdded true immediately, so a dis that follows
		// soon after still dismisses the dialog.
		manager.executePendingTransactions();
	}

	public void dis() {
		if (isAdded()) {
			dismissAllowingStateLoss();
		}
	}
}
