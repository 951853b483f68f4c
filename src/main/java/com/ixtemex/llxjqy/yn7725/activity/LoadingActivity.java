/*
 * Runs a startup update check for local game resources, then opens MainActivity. onCreate shows a
 * loading dialog and, after 2 seconds, a background thread copies the bundled assets into the
 * files directory when needed and reads the local index.txt into indexMap. It then downloads the
 * server index, queues every path whose version is newer into indexList, and hands that list to
 * DownloadThread. mHandler, indexMap, indexList and mResponse are shared between these steps, and
 * every branch ends in toMainPage, which deletes the downloaded index file.
 */
package com.ixtemex.llxjqy.yn7725.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixtemex.llxjqy.yn7725.R;
import com.ixtemex.llxjqy.yn7725.common.Constants;
import com.ixtemex.llxjqy.yn7725.download.DownloadThread;
import com.ixtemex.llxjqy.yn7725.http.RequestManager;
import com.ixtemex.llxjqy.yn7725.tools.ClosableTools;
import com.ixtemex.llxjqy.yn7725.tools.CommonTools;
import com.ixtemex.llxjqy.yn7725.tools.FileTools;
import com.ixtemex.llxjqy.yn7725.tools.PreferencesTools;
import com.ixtemex.llxjqy.yn7725.tools.PrintLog;
import com.ixtemex.llxjqy.yn7725.tools.Utils;
import com.ixtemex.llxjqy.yn7725.view.LoadingDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadingActivity extends Activity {
	/**
	 * Maps each resource path to its version. It starts from the local index, and readSerIndexFile
	 * raises entries as it queues newer ones.
	 */
	private Map<String, Integer> indexMap = new HashMap<String, Integer>();
	/**
	 * Paths queued for download in this run. It is filled only by readSerIndexFile.
	 */
	private List<String> indexList = new ArrayList<String>();
	private int indexSerVersion;
	private int indexLocalVersion;
	private String mDownloadResUrl;
	private String mDirPath;
	private LoadingDialog mDialog;
	/**
	 * Local path of the downloaded server index. updateFile reads it and toMainPage deletes it.
	 */
	private String mResponse;
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// After downloadRes, only these cases move on to the main page. Case 203 first copies
			// the server index over index.txt, so the new versions count as installed.
			switch (msg.what)
			{
				// 下载完成
				case 203:
					updateFile(mResponse);
					toMainPage();
					break;
				// 下载出错：本地索引不更新，进入游戏
				case 204:
					toMainPage();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_activity_loading);
		mDirPath = CommonTools.getContext().getFilesDir().getAbsolutePath();
		mDialog = new LoadingDialog();
		showLoadingDialog();
		// The copy starts 2000 ms later, so the loading dialog is already showing during the file
		// work.
		CommonTools.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				copyFileFromAssets();
			}
		}, 2000);
	}

	/**
	 * Parses index.txt as a header line whose first comma field is the index version, then
	 * "path,version" lines. If the file is missing or malformed, the exception is swallowed and
	 * whatever was read so far is kept, leaving version 0 and an empty map in the worst case.
	 */
	private void readIndexFile(String dirPath) {
		File indexFile = new File(dirPath, "index.txt");
		PrintLog.e(Constants.LOG_TAG, "indexPath:"+indexFile.getAbsolutePath());
		BufferedReader reader = null;
		try {
			boolean isFirstLine = true;
			reader = new BufferedReader(new InputStreamReader(new
					FileInputStream(indexFile), "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				if(isFirstLine){
					isFirstLine = false;
					indexLocalVersion = Integer.parseInt(line.split(",")[0].trim());
					continue;
				}
				String[] split = line.split(",");
				indexMap.put(split[0], Integer.parseInt(split[1].trim()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			ClosableTools.close(reader);
		}
	}
	
	/**
	 * Copies again whenever the bundled apkversion is older than the installed versionCode. For
	 * example, a stored apkVersion of 3 with versionCode "4" recopies even if "isCopy" is already
	 * true. Otherwise it copies only until one copy has succeeded. The index reads run on this
	 * same thread after the copy.
	 */
	private void copyFileFromAssets(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String versionCode = Utils.getVersionCode(CommonTools
						.getContext());
				PrintLog.e(Constants.LOG_TAG, "versionCode:"+versionCode);
				boolean isCopied = PreferencesTools.getBoolean(CommonTools
						.getContext(), "isCopy", false);
				// Before the first successful copy, the files directory has no apkversion.txt, so
				// the bundled one is read instead.
				if (!isCopied) {
					readApkVersionFromAssets(CommonTools.getContext());
				} else {
					readApkVersionFromFilesDir(CommonTools.getContext());
				}
				PrintLog.e(Constants.LOG_TAG, "Constants.apkVersion:"+Constants.apkVersion);
				// 首次加载或者需要更新app包
				if (Constants.apkVersion < Integer.parseInt(versionCode)) {
					boolean isCopy = FileTools.copyFilesFromAssets(
							CommonTools.getContext(), mDirPath);
					PreferencesTools.putBoolean(CommonTools.getContext(),
							"isCopy", isCopy);
				} else {
					if (!isCopied) {
						boolean isCopy = FileTools.copyFilesFromAssets(
								CommonTools.getContext(), mDirPath);
						PreferencesTools.putBoolean(CommonTools.getContext(),
								"isCopy", isCopy);
					}
				}
				// 读取本地索引文件
				readIndexFile(mDirPath);
				loadIndexListFile(mDirPath);
			}
		}).start();
	}
	
	private void loadIndexListFile(String dirPath){
			// 配置index.txt下载路径
			String downloadUrl = Constants.BASE_URL + "apk_7725.txt"
					+ "?v=" + System.currentTimeMillis();
			RequestManager.downloadAsync(downloadUrl, dirPath,
					new RequestManager.IHttpReqCallback<String>() {

						@Override
						public void onHttpFailure(String errorMsg) {
							PrintLog.e(Constants.LOG_TAG, "下载index.txt报错:"+errorMsg);
							toMainPage();
						}

						@Override
						public void onHttpSuccess(String response) {
							PrintLog.e(Constants.LOG_TAG,
									"download index.txt File is path with :"
											+ response);
							// 如果index.txt 下载不成功，进入游戏
							if (TextUtils.isEmpty(response)) {
								toMainPage();
								return;
							}
							mResponse = response;
							readSerIndexFile(response);
							downloadRes();
						}
					});
	}
	
	/**
	 * When the server index is not newer, or nothing in it is newer, the list is empty and the
	 * flow goes straight to the main page.
	 */
	private void downloadRes(){
		if(indexList.size()<=0){
			toMainPage();
			return;
		}
		DownloadThread.download(indexList, mDownloadResUrl, mDirPath, mHandler);
	}
	
	/**
	 * Overwrites index.txt with the server index line by line. Afterwards, the next readIndexFile
	 * starts from the server's version numbers.
	 */
	private void updateFile(String response){
		BufferedWriter writer = null;
		BufferedReader reader = null;
		try {
				reader = new BufferedReader(new FileReader(new File(response)));
				writer = new BufferedWriter(new FileWriter(mDirPath+"/index.txt"));
				String line = null;
				while((line = reader.readLine())!=null){
					writer.write(line);
					writer.newLine();
					writer.flush();
				}
			}catch (IOException e){
					e.printStackTrace();
			}finally {
			ClosableTools.close(writer);
			ClosableTools.close(reader);
		}
	}
	
	
	/**
	 * Reads a header of "version,baseUrl", then "path,version" lines. If the server version is not
	 * above indexLocalVersion, reading stops after the header and nothing is queued.
	 */
	private void readSerIndexFile(String response){
		File serIndexFile = new File(response);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(serIndexFile));
			String line = null;
			boolean isFirstLine = true;
			indexList.clear();
			while((line = reader.readLine())!=null){
				// 第一行为索引版本号和资源下载地址
				if(isFirstLine){
					isFirstLine = false;
					String[] split = line.split(",");
					indexSerVersion = Integer.parseInt(split[0].trim());
					mDownloadResUrl = split[1];
					// Makes the base URL end with "/" so that resource paths can be appended to it
					// directly.
					if(mDownloadResUrl.lastIndexOf("/") != 
							mDownloadResUrl.length() -1){
						mDownloadResUrl += "/";
					}
					if(indexLocalVersion< indexSerVersion){//index.txt版本有效
						indexLocalVersion = indexSerVersion;
					}else{
						break;
					}
				}else{
					String[] split = line.split(",");
					if(!isInsideDir(mDirPath, split[0])){
						PrintLog.e(Constants.LOG_TAG, "忽略资源路径:"+split[0]);
						continue;
					}
					// A path is queued when it is new or its version is higher. For example, with
					// map "a.png"→2, the line "a.png,3" is queued but "a.png,2" is not. Updating
					// the map also drops later duplicate lines.
					if(!indexMap.containsKey(split[0])){
						indexList.add(split[0]);
						indexMap.put(split[0], Integer.valueOf(split[1].trim()));
					}else{
						if(indexMap.get(split[0]) < Integer.parseInt(split[1].trim())){
							indexList.add(split[0]);
							indexMap.put(split[0], Integer.valueOf(split[1].trim()));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			PrintLog.e(Constants.LOG_TAG, "读取文件异常:"+e.getMessage());
		}finally {
			ClosableTools.close(reader);
		}
	}
	
	/**
	 * Compares canonical paths, so names such as "../x" that resolve outside dirPath return false.
	 * Appending the separator stops a sibling like "files2" from matching "files", and the
	 * directory itself also returns false.
	 */
	private boolean isInsideDir(String dirPath, String name) {
		try {
			String base = new File(dirPath).getCanonicalPath();
			String target = new File(dirPath, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * May be called from download callbacks off the UI thread. The file is deleted on the calling
	 * thread, while the UI work is posted. Clearing mHandler drops any pending 203/204 messages
	 * before the activity finishes.
	 */
	private void toMainPage()
	{
		if(!TextUtils.isEmpty(mResponse)){
			Utils.delFile(new File(mResponse),true);
		}
		CommonTools.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mHandler !=null)
				{
					mHandler.removeCallbacksAndMessages(null);
				}
				hideLoadingDialog();
				Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
				LoadingActivity.this.startActivity(intent);
				finish();
			}
		});
	}
	
	private void showLoadingDialog(){
		CommonTools.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mDialog!=null){
					mDialog.show(getFragmentManager());
				}
			}
		});
	}
	
	private void hideLoadingDialog(){
		CommonTools.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mDialog!=null){
					mDialog.dis();
				}
			}
		});
	}
	
	/**
	 * Each line is read as "key=value". Every line overwrites Constants.apkVersion, so the last
	 * line wins.
	 */
	private void readApkVersionFromFilesDir(Context context){
		BufferedReader reader = null;
		try {
			InputStream is = new FileInputStream(context.getFilesDir()
					.getAbsoluteFile()
					+ "/svnres/default/local/apkversion.txt");
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				Constants.apkVersion = Integer.parseInt(line.split("=")[1].trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			ClosableTools.close(reader);
		}
	}
	/**
	 * Unlike the files-directory reader, this reads only the first line.
	 */
	private void readApkVersionFromAssets(Context context){
		BufferedReader reader = null;
		try {
			InputStream is = context.getAssets().open(
					"svnres/default/local/apkversion.txt");
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = null;
			if ((line = reader.readLine()) != null) {
				Constants.apkVersion = Integer.parseInt(line.split("=")[1].trim());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			ClosableTools.close(reader);
		}
	}
}
