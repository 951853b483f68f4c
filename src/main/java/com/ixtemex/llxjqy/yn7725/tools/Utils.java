/*
 * UI helpers built around one remembered Activity. init must run before showDialog or
 * showLoadingDialog, which build their dialogs on that Activity. Every UI method goes through
 * CommonTools.runOnUiThread, so it can be called from any thread, but from a worker thread it only
 * queues the work. The class also sets full-screen flags, looks up the version code and deletes
 * files recursively.
 */
package com.ixtemex.llxjqy.yn7725.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixtemex.llxjqy.yn7725.view.LoadingDialog;

import java.io.File;

public class Utils {
	/**
	 * Static reference to the game Activity, replaced each time init is called.
	 */
	private static Activity sActivity;
	/**
	 * Holds the loading dialog currently tracked; hideLoadingDialog clears it.
	 */
	private static LoadingDialog sLoadingDialog;

	public interface OnDialogClickListener {
		void onConfirm(DialogInterface dialog);

		void onCancel(DialogInterface dialog);
	}

	/** 记住游戏界面，提示框和加载框都显示在它上面 */
	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static void setFullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FLAG_FULLSCREEN hides only the status bar, so the navigation bar is hidden in a separate
		// step.
		hideNavigationBar(activity);
	}

	public static void hideNavigationBar(Activity activity) {
		// With IMMERSIVE_STICKY the user can swipe the bars in for a moment, and they hide again
		// without the app setting the flags again.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package cannot be found, the version is reported as "0".
			return "0";
		}
	}

	public static void showToastTips(final String tips) {
		CommonTools.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The application context is used, so a toast can show even before init has stored
				// an Activity.
				Toast.makeText(CommonTools.getContext(), tips, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showDialog(final String msg) {
		CommonTools.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The OK button has no listener, so it only closes the dialog.
				new AlertDialog.Builder(sActivity).setMessage(msg)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	public static void showDialog(final String title, final String msg, final OnDialogClickListener listener) {
		CommonTools.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(sActivity).setTitle(title).setMessage(msg)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onConfirm(dialog);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onCancel(dialog);
							}
						}).show();
			}
		});
	}

	public static void showLoadingDialog() {
		CommonTools.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sLoadingDialog = new LoadingDialog();
				sLoadingDialog.show(sActivity.getFragmentManager());
			}
		});
	}

	public static void hideLoadingDialog() {
		CommonTools.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes hiding harmless when nothing is showing, or when it is
				// called twice.
				if (sLoadingDialog != null) {
					sLoadingDialog.dis();
					sLoadingDialog = null;
				}
			}
		});
	}

	/**
	 * 删除文件；目录先删其中内容，deleteSelf 为 true 时连同自身一起删除
	 */
	public static void delFile(File file, boolean deleteSelf) {
		// listFiles returns null for a plain file, so a file skips straight to the deletion step.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Children are always deleted, so delFile(dir, false) empties dir but keeps the
				// folder itself.
				delFile(child, true);
			}
		}
		if (deleteSelf) {
			file.delete();
		}
	}
}
