/*
 * Hosts a game that runs in an X5WebView and brings local resource files up to date from server
 * version lists before the game loads. At creation it hides system bars, initialises UnionSDK,
 * adds the web view and reads the two local version lists. loginGame fetches the login JSON and
 * adds server URLs to it. It then loads the game at once after a logout, or starts two list
 * downloads whose callbacks each set a flag in Constants. enterApkGame waits for both flags, and
 * compareVersion downloads changed files through mHandler until nothing is left, then loads the
 * game. Payment and role-data calls from the page go to the server and UnionSDK, and lifecycle
 * events are forwarded to UnionSDK.
 */
package com.ixtemex.llxjqy.yn7725.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtemex.llxjqy.yn7725.R;
import com.ixtemex.llxjqy.yn7725.bean.RoleInfo;
import com.ixtemex.llxjqy.yn7725.bean.SubmitGameRoleInfoUtils;
import com.ixtemex.llxjqy.yn7725.common.Constants;
import com.ixtemex.llxjqy.yn7725.download.DownloadThread;
import com.ixtemex.llxjqy.yn7725.http.HttpParam;
import com.ixtemex.llxjqy.yn7725.http.RequestManager;
import com.ixtemex.llxjqy.yn7725.listener.IMainActivity;
import com.ixtemex.llxjqy.yn7725.tools.AndroidBug5497Workaround;
import com.ixtemex.llxjqy.yn7725.tools.ClosableTools;
import com.ixtemex.llxjqy.yn7725.tools.CommonTools;
import com.ixtemex.llxjqy.yn7725.tools.PreferencesTools;
import com.ixtemex.llxjqy.yn7725.tools.PrintLog;
import com.ixtemex.llxjqy.yn7725.tools.Utils;
import com.ixtemex.llxjqy.yn7725.view.X5WebView;
import com.ixtemex.unionsdk.UnionSDK;
import com.ixtemex.unionsdk.entity.GameRoleInfo;
import com.ixtemex.unionsdk.entity.UsInitParams;
import com.ixtemex.unionsdk.entity.UsPayParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends Activity implements IMainActivity {

    /**
     * Created in addWebView and set to null in onDestroy, so every later use checks for null
     * first.
     */
    private X5WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTvVersion;
    private TextView mTvMsg;
    private FrameLayout mContentView;
    private RelativeLayout mRelativeLayout;
    /**
     * Login JSON built in loginGame's success callback; it is handed to loadGame once the
     * resources are current.
     */
    private String mResult;
    /**
     * Absolute path of the app's internal files directory; resources live under mDir +
     * "/svnres/default".
     */
    private String mDir;
    /**
     * Counts login failures in a row; it is reset to 0 only when the limit is passed.
     */
    private int tryTime;
    /**
     * Created on the first role-data submit and reused afterwards, with every field overwritten on
     * each call.
     */
    private RoleInfo mInfo = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asking the window to hide the navigation bar before the layout is set makes the first
        // frame appear without it.
        Window _window = getWindow();
        WindowManager.LayoutParams _params = _window.getAttributes();
        _params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        _window.setAttributes(_params);
        setContentView(R.layout.webview_layout);
        // Utils is initialised before setFullScreen and the toast and dialog helpers used later.
        Utils.init(this);
        Utils.setFullScreen(this);
        AndroidBug5497Workaround.assistActivity(this);
        // mDir must be set before initView, because addWebView builds the local list paths from
        // it.
        mDir = getFilesDir().getAbsolutePath();
        initYnSDK();
        initView();
    }

    private void initView() {
        // findViewById only works after setContentView in onCreate, which is why initView runs
        // last there.
        mContentView = findViewById(R.id.content_view);
        mRelativeLayout = findViewById(R.id.relative_view);
        mProgressBar = mRelativeLayout.findViewById(R.id.pb_bar_view);
        mTvVersion = mRelativeLayout.findViewById(R.id.tv_version_view);
        mTvMsg = mRelativeLayout.findViewById(R.id.tv_msg_view);
        addWebView();
    }

    /**
     * 添加webView
     */
    private void addWebView() {
        // The web view is created in code and added to the content frame, filling it in both
        // directions.
        mWebView = new X5WebView(this, null);
        mWebView.loadDefault(this);
        mContentView.addView(mWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mContentView.setKeepScreenOn(true);
        mRelativeLayout.setClickable(false);
        // Reading the local list here fills Constants.localResVersion and localMap, so the version
        // label below and the later server comparison use what is on disk. If the file is missing,
        // the read fails quietly and the prior values stay.
        readLocalResVersionList(mDir + "/svnres/default/local/versionList.txt");
        mTvVersion.setText("版本:" + Constants.localResVersion);
        mTvMsg.setText("正从服务器获取最新游戏资源列表");
        // Fills Constants.firstLocalVersion and secondLocalMap from the local second list in the
        // same way.
        readLocalSecondVersionList(mDir + "/svnres/default/local/secVersionList.txt");
    }

    private void initYnSDK() {
        try {
            UsInitParams initParams = new UsInitParams();
            // Any exception from SDK setup is only logged, so the activity keeps going without the
            // SDK.
            initParams.logLevel = 0;
            UnionSDK.getInstance().init(this, initParams, new SimpleUsListener(this));
        } catch (Exception e) {
            PrintLog.e(Constants.LOG_TAG, e.getMessage());
        }
    }


    @Override
    public void loginGame() {
        HttpParam _param = new HttpParam();
        _param.addParam("channelUID", "yn7725");
        _param.addParam("gameid", "16");
        _param.addParam("userid", Constants.clientUserId);
        _param.addParam("sessionid", Constants.sessionId);
        // The query carries the user and session IDs kept in Constants, and the format places a
        // "/" between BASE_URL and the path.
        String _url = String.format("%s/%s?%s", Constants.BASE_URL, "yuUnion/login", _param.getQueryString());
        RequestManager.getAsync(_url, new RequestManager.IHttpReqCallback<String>() {

            @Override
            public void onHttpFailure(String errorMsg) {
                PrintLog.e(Constants.LOG_TAG, "errorMsg:" + errorMsg);
                tryTime++;
                // The count reaches the limit only after repeated failures, since every earlier
                // failure calls loginGame again.
                if (tryTime > 3) {
                    tryTime = 0;
                    Utils.showToastTips("无法获取数据，请稍后重试");
                    CommonTools.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exit();
                        }
                    }, 1000);
                    return;
                }
                Utils.showToastTips("数据异常，尝试重新获取");
                loginGame();
            }

            @Override
            public void onHttpSuccess(String response) {
                PrintLog.d(Constants.LOG_TAG, "response:" + response);
                try {
                    JSONObject _jsonObject = new JSONObject(response);
                    String _url = _jsonObject.getString("clientUrl");
                    int pos = _url.lastIndexOf("/") + 1;
                    Constants.defaultUrl = _url.substring(0, pos);
                    Constants.gameIsLogin = true;
                    // The response JSON is enriched with server URLs and the trimmed clientUrl
                    // before it is stored as mResult for the page.
                    _jsonObject.put("placardURL", Constants.BASE_URL + "dot/channelNotice.do?");
                    _jsonObject.put("servers", Constants.BASE_URL + "yuUnion/servers?");
                    _jsonObject.put("loginServerUrl", Constants.BASE_URL);
                    _jsonObject.put("clientUrl", Constants.defaultUrl);
                    mResult = _jsonObject.toString();
                    // After a logout the resource check is skipped and the game reloads straight
                    // away. Without a logout, the update check runs first.
                    if (!Constants.isLogout) {
                        checkUpDate();
                    } else {
                        mWebView.loadGame(mResult, null, null);
                    }
                } catch (Exception e) {
                    PrintLog.e(Constants.LOG_TAG, e.getMessage());
                    // A malformed response or a missing "clientUrl" is treated as a failed
                    // request, so it feeds the same retry count.
                    onHttpFailure(e.getMessage());
                }
            }
        });
    }


    /**
     * 检测更新
     */
    private void checkUpDate() {
        // Both downloads are started without waiting on each other. enterApkGame only continues
        // once both have set their Constants flag, whichever finishes last.
        downloadFirstServiceVersionList();
        downloadSecondServiceVersionList();
    }

    /**
     * 下载第二次版本列表
     */
    private void downloadSecondServiceVersionList() {
        // The timestamp query makes each request URL unique, so a cached copy of the list is not
        // reused.
        String _urlStr = Constants.defaultUrl + "local/secVersionList.txt?" + "v=" + System.currentTimeMillis(); //下载二次版本列表地址
        RequestManager.downloadAsync(_urlStr, mDir, new RequestManager.IHttpReqCallback<String>() {
            @Override
            public void onHttpFailure(String errorMsg) {
                PrintLog.e(Constants.LOG_TAG, "无法获取secVersionList.txt文件,errorMsg:" + errorMsg);
                // A failed download still sets the flag, so a missing second list never blocks
                // entry to the game.
                Constants.secondFinish = true;
                enterApkGame();
            }

            @Override
            public void onHttpSuccess(final String response) {
                // The response is used as the local path of the downloaded list. It is stored
                // under "SECOND" so delServiceResVersionList can delete the file later.
                PrintLog.e(Constants.LOG_TAG, "response:" + response);
                if (TextUtils.isEmpty(response)) {
                    Constants.secondFinish = true;
                    enterApkGame();
                    return;
                }
                PreferencesTools.putString(CommonTools.getContext(), "SECOND", response);
                readServiceSecondVersionFile(response);
                // The "isFirst" preference starts as false and is set to true only after the first
                // full download finishes (case 203 below). While it is false, every listed file is
                // fetched. After that, only changed files are fetched.
                boolean _isSecond = PreferencesTools.getBoolean(CommonTools.getContext(), "isFirst", false);
                if (_isSecond) {
                    if (Constants.secondList.size() <= 0) {
                        Constants.secondFinish = true;
                        enterApkGame();
                    } else {
                        secondCompareVersion(response);
                    }
                } else {
                    if (Constants.firstList.size() <= 0) {
                        Constants.secondFinish = true;
                        enterApkGame();
                    } else {
                        // First-run path: every entry of the server's second list that passes
                        // isInResDir is downloaded into the resource directory.
                        DownloadThread.download(Constants.firstList, Constants.defaultUrl, mDir + "/svnres/default", new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    // The message codes are handled as 201 to start, 202 progress
                                    // with the done count in msg.obj, 203 finished and 204 error
                                    // with a message string.
                                    case 201:
                                        mTvMsg.setText("");
                                        showProgressBar();
                                        break;
                                    case 202:
                                        int _firstCount = (Integer) msg.obj;
                                        mProgressBar.setProgress(_firstCount);
                                        // The maximum comes from firstCount, which
                                        // readServiceSecondVersionFile raised once per queued
                                        // file.
                                        mProgressBar.setMax(Constants.firstCount);
                                        mTvMsg.setText("首次加载资源文件,请稍后(" + _firstCount + "/" + Constants.firstCount + ")");
                                        break;
                                    case 203:
                                        mTvMsg.setText("");
                                        hideProgressBar();
                                        // Marking the first load done before copying the list
                                        // means the next run takes the compare-only path.
                                        PreferencesTools.putBoolean(CommonTools.getContext(), "isFirst", true);
                                        // Copies the downloaded server list over the local second
                                        // list, so later runs compare against what was just
                                        // fetched.
                                        updateFile(response);
                                        Constants.secondFinish = true;
                                        enterApkGame();
                                        break;
                                    case 204:
                                        PrintLog.e(Constants.LOG_TAG, (String) msg.obj);
                                        // A download error still lets the game proceed with
                                        // whatever files are present.
                                        Constants.secondFinish = true;
                                        enterApkGame();
                                        break;
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * 下载第二次版本列表中需要更新的资源
     */

    private void secondCompareVersion(final String listPath) {
        // Downloads only the names that readServiceSecondVersionFile put in secondList, into the
        // same resource directory.
        DownloadThread.download(Constants.secondList, Constants.defaultUrl, mDir + "/svnres/default", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 201:
                        showProgressBar();
                        break;
                    case 202:
                        int _secondCount = (Integer) msg.obj;
                        mProgressBar.setProgress(_secondCount);
                        mProgressBar.setMax(Constants.secondCount);
                        mTvMsg.setText("正在预加载资源文件(" + _secondCount + "/" + Constants.secondCount + ")");
                        break;
                    case 203:
                        // secondLocalMap already holds the server versions, merged while parsing,
                        // so writing it with secondVersion records the new state on disk.
                        updateLocalResVersionFile(Constants.secondLocalMap, Constants.secondVersion, mDir + "/svnres/default/local/secVersionList.txt");
                        Constants.secondFinish = true;
                        enterApkGame();
                        break;
                    case 204:
                        PrintLog.e(Constants.LOG_TAG, (String) msg.obj);
                        Constants.secondFinish = true;
                        enterApkGame();
                        break;
                }
            }
        });

    }

    /**
     * Copies the text file at listPath line by line into the local secVersionList.txt, replacing
     * its contents. An IOException stops the copy at that point, and both streams are always
     * closed.
     */
    private void updateFile(String listPath) {
        BufferedReader _bufferedReader = null;
        BufferedWriter _bufferedWriter = null;
        try {
            _bufferedReader = new BufferedReader(new FileReader(new File(listPath)));
            File file = new File(mDir + "/svnres/default/local/secVersionList.txt");
            _bufferedWriter = new BufferedWriter(new FileWriter(file));
            String _line;
            while ((_line = _bufferedReader.readLine()) != null) {
                _bufferedWriter.write(_line);
                _bufferedWriter.newLine();
                _bufferedWriter.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ClosableTools.close(_bufferedWriter);
            ClosableTools.close(_bufferedReader);
        }
    }


    /**
     * 下载第一次版本列表
     */
    private void downloadFirstServiceVersionList() {
        // Same cache-busting URL scheme as the second list, against the main versionList.txt.
        String _urlStr = Constants.defaultUrl + "local/versionList.txt?" + "v=" + System.currentTimeMillis();
        RequestManager.downloadAsync(_urlStr, mDir, new RequestManager.IHttpReqCallback<String>() {
            @Override
            public void onHttpFailure(String errorMsg) {
                PrintLog.e(Constants.LOG_TAG, "无法获取versionList.txt文件 errorMsg:" + errorMsg);
                Constants.firstReady = true;
                enterApkGame();
            }

            @Override
            public void onHttpSuccess(String response) {
                PrintLog.e(Constants.LOG_TAG, "response:" + response);
                if (TextUtils.isEmpty(response)) {
                    Constants.firstReady = true;
                    enterApkGame();
                    return;
                }
                // The path is stored under "FIRST" for later deletion, and parsing fills
                // Constants.fileList with the files to download.
                PreferencesTools.putString(CommonTools.getContext(), "FIRST", response);
                readServiceVersionFile(response);
                Constants.firstReady = true;
                enterApkGame();
            }
        });
    }

    /**
     * Runs once per pair of list downloads. Resetting both flags before compareVersion keeps a
     * later callback from starting a second comparison.
     */
    private void enterApkGame() {
        if (Constants.firstReady && Constants.secondFinish) {
            Constants.firstReady = false;
            Constants.secondFinish = false;
            compareVersion();
        }
    }

    /**
     * 版本对比
     */
    private void compareVersion() {
        // compareVersion runs twice in a normal update: first from enterApkGame, then again from
        // mHandler's case 203 after fileList is cleared. The second run finds an empty list and
        // loads the game.
        mTvMsg.setText("正在校验游戏资源,请稍等...");
        CommonTools.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty fileList means either the server version was not newer or every file
                // was already current.
                if (Constants.fileList.size() <= 0) {
                    mTvMsg.setText("本地游戏资源已是最新,正在启动游戏...");
                    // Passing the overlay and mHandler lets the web view work with the loading
                    // screen and the same handler.
                    mWebView.loadGame(mResult, mRelativeLayout, mHandler);
                    // The downloaded server list files are no longer needed once the game is
                    // loading.
                    delServiceResVersionList();
                    return;
                }
                mTvVersion.setText("版本:" + Constants.serResVersion);
                // The local version is raised before the download starts. The on-disk list is only
                // rewritten when mHandler receives 203.
                Constants.localResVersion = Constants.serResVersion;
                downloadRes(Constants.fileList, mDir + "/svnres/default");
            }
        }, 2000);
    }

    /**
     * Deletes the downloaded list files whose paths the two download callbacks saved. A missing or
     * empty preference skips that file.
     */
    private void delServiceResVersionList() {
        String _first = PreferencesTools.getString(CommonTools.getContext(), "FIRST");
        String _second = PreferencesTools.getString(CommonTools.getContext(), "SECOND");
        if (!TextUtils.isEmpty(_second)) {
            Utils.delFile(new File(_second), true);
        }
        if (!TextUtils.isEmpty(_first)) {
            Utils.delFile(new File(_first), true);
        }
    }

    private void downloadRes(List<String> fileList, String path) {
        DownloadThread.download(fileList, Constants.defaultUrl, path, mHandler);
    }

    /**
     * Handles the main resource download. The codes mean the same as in the first-run handler, and
     * progress is measured against Constants.totalCount.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    showProgressBar();
                    break;
                case 202:
                    int _count = (Integer) msg.obj;
                    mProgressBar.setProgress(_count);
                    mProgressBar.setMax(Constants.totalCount);
                    mTvMsg.setText("正在下载最新游戏资源文件(" + _count + "/" + Constants.totalCount + ")");
                    break;
                case 203:
                    // Clearing the list before calling compareVersion again is what makes that
                    // call go on to load the game instead of downloading again.
                    Constants.fileList.clear();
                    // localMap was updated during parsing to the server versions, so this writes
                    // out the new local list with serResVersion as its first line.
                    updateLocalResVersionFile(Constants.localMap, Constants.serResVersion, mDir + "/svnres/default/local/versionList.txt");
                    hideProgressBar();
                    compareVersion();
                    break;
                case 204:
                    PrintLog.e(Constants.LOG_TAG, (String) msg.obj);
                    // On an error only a log entry is written: the game is not loaded and no retry
                    // is started here.
                    break;
            }
        }
    };

    /**
     * Both helpers reset progress to 0, so a new download never starts from an old bar value.
     */
    private void showProgressBar() {
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 读取本地游戏资源版本文件
     */
    private void readLocalResVersionList(String path) {
        File file = new File(path);
        PrintLog.e(Constants.LOG_TAG, "LocalResPath:" + path);
        BufferedReader bufferedReader = null;
        try {
            String line;
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            boolean isFirstLine = true;
            while ((line = bufferedReader.readLine()) != null) {
                if (isFirstLine) {
                    // The local version read here is what readServiceVersionFile compares the
                    // server's first line against.
                    Constants.localResVersion = Integer.parseInt(line);
                    isFirstLine = false;
                } else {
                    String[] split = line.split(",");
                    Constants.localMap.put(split[0], Integer.parseInt(split[1].trim()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ClosableTools.close(bufferedReader);
        }
    }

    /**
     * 读取本地第二次资源版本文件
     */
    private void readLocalSecondVersionList(String path) {
        File file = new File(path);
        PrintLog.e(Constants.LOG_TAG, "LocalResPath:" + path);
        BufferedReader bufferedReader = null;
        try {
            String line;
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            boolean isFirstLine = true;
            while ((line = bufferedReader.readLine()) != null) {
                if (isFirstLine) {
                    // The version from the local second list goes into firstLocalVersion, the
                    // value readServiceSecondVersionFile compares against.
                    Constants.firstLocalVersion = Integer.parseInt(line);
                    isFirstLine = false;
                } else {
                    String[] split = line.split(",");
                    Constants.secondLocalMap.put(split[0], Integer.parseInt(split[1].trim()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ClosableTools.close(bufferedReader);
        }
    }

    /**
     * 读取第二次版本文件
     */

    private void readServiceSecondVersionFile(String path) {
        // Reads the same "isFirst" flag as the caller, so the branch chosen here matches the one
        // taken after parsing.
        boolean _isSecond = PreferencesTools.getBoolean(CommonTools.getContext(), "isFirst", false);
        File _file = new File(path);
        PrintLog.e(Constants.LOG_TAG, "ServiceResPath:" + path);
        String line;
        BufferedReader _bufferedReader = null;
        try {
            _bufferedReader = new BufferedReader(new FileReader(_file));
            boolean isFirstLine = true;
            // First-run branch: the version line is skipped and every entry inside the resource
            // directory is queued, whatever its version.
            if (!_isSecond) {
                Constants.firstList.clear();
                while ((line = _bufferedReader.readLine()) != null) {
                    if (isFirstLine) {
                        isFirstLine = false;
                    } else {
                        String[] _split = line.split(",");
                        if (!isInResDir(_split[0])) {
                            continue;
                        }
                        Constants.firstCount++;
                        Constants.firstList.add(_split[0]);
                    }
                }
                return;
            }
            Constants.secondList.clear();
            while ((line = _bufferedReader.readLine()) != null) {
                if (isFirstLine) {
                    isFirstLine = false;
                    int _version = Integer.parseInt(line);
                    // If the local second list is at the same or a newer version, parsing stops
                    // with secondList empty, so the caller goes straight to enterApkGame.
                    if (Constants.firstLocalVersion >= _version) {
                        return;
                    }
                    Constants.secondVersion = _version;
                } else {
                    String[] _split = line.split(",");
                    if (!isInResDir(_split[0])) {
                        continue;
                    }
                    // A file is queued when it is unknown locally or its server version is higher.
                    // For example, local "a.png" at 3 and server "a.png" at 4 is queued, while
                    // server 3 is skipped. The map is updated at once so it can be written out
                    // after the download.
                    if (Constants.secondLocalMap.containsKey(_split[0])) {
                        if (Constants.secondLocalMap.get(_split[0]) < Integer.parseInt(_split[1].trim())) {
                            Constants.secondList.add(_split[0]);
                            Constants.secondCount++;
                            Constants.secondLocalMap.put(_split[0], Integer.parseInt(_split[1].trim()));
                        }
                    } else {
                        Constants.secondList.add(_split[0]);
                        Constants.secondCount++;
                        Constants.secondLocalMap.put(_split[0], Integer.parseInt(_split[1].trim()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ClosableTools.close(_bufferedReader);
        }

    }

    /**
     * 读取服务器游戏资源版本文件
     */
    private void readServiceVersionFile(String path) {
        // Same format and rules as the second-list parser, but it fills fileList, totalCount and
        // localMap for the main update. fileList is cleared first, so an early return leaves it
        // empty.
        File file = new File(path);
        BufferedReader bufferedReader = null;
        try {
            String line;
            bufferedReader = new BufferedReader(new FileReader(file));
            boolean isFirstLine = true;
            Constants.fileList.clear();
            while ((line = bufferedReader.readLine()) != null) {
                if (isFirstLine) {
                    isFirstLine = false;
                    int version = Integer.parseInt(line);
                    // For example, a local version of 12 with a server line of 12 returns here,
                    // and compareVersion then loads the game without downloading anything.
                    if (Constants.localResVersion >= version) {
                        return;
                    }
                    Constants.serResVersion = version;
                } else {
                    String[] split = line.split(",");
                    if (!isInResDir(split[0])) {
                        continue;
                    }
                    if (Constants.localMap.containsKey(split[0])) {
                        if (Constants.localMap.get(split[0]) < Integer.valueOf(split[1].trim())) {
                            Constants.fileList.add(split[0]);
                            Constants.totalCount++;
                            Constants.localMap.put(split[0], Integer.valueOf(split[1].trim()));
                        }
                    } else {
                        Constants.fileList.add(split[0]);
                        Constants.totalCount++;
                        Constants.localMap.put(split[0], Integer.valueOf(split[1].trim()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ClosableTools.close(bufferedReader);
        }
    }

    /**
     * 资源文件是否位于资源目录内
     */
    private boolean isInResDir(String name) {
        try {
            File base = new File(mDir + "/svnres/default").getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 更新本地文件
     */
    private void updateLocalResVersionFile(Map<String, Integer> localMap, int version, String filePath) {
        PrintLog.e(Constants.LOG_TAG, "localVersion:" + Constants.localResVersion);
        PrintLog.e(Constants.LOG_TAG, "serResVersion:" + Constants.serResVersion);
        PrintLog.e(Constants.LOG_TAG, "-------------------------------------------------");
        PrintLog.e(Constants.LOG_TAG, "firstLocalVersion:" + Constants.firstLocalVersion);
        PrintLog.e(Constants.LOG_TAG, "secondVersion:" + Constants.secondVersion);
        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(filePath));
            bufferedWriter.write(version + "");
            bufferedWriter.newLine();
            bufferedWriter.flush();
            for (Map.Entry<String, Integer> entry : localMap.entrySet()) {
                bufferedWriter.write(entry.getKey() + "," + String.valueOf(entry.getValue()));
                bufferedWriter.newLine();
                bufferedWriter.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ClosableTools.close(bufferedWriter);
        }
    }

    public void reload() {
        // Runs on the UI thread, since web view methods are called from it. The null check covers
        // calls after onDestroy.
        CommonTools.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });
    }

    /**
     * 支付操作
     *
     * @param serverId   服务器id
     * @param serverName 服务器名称
     * @param playerId   角色id
     * @param playerName 角色名称
     * @param itemId     商品id
     * @param itemName   商品名称
     * @param itemVal    商品总价
     * @param itemDesc   商品描述
     * @param roleLevel  角色等级
     * @param roleVip    vip等级
     */
    @Override
    public void jsCallCharge(String serverId, String serverName, final String playerId, String playerName, final String itemId, final String itemName, String itemVal, String itemDesc, final String roleLevel, final String roleVip) {
        // The charge request sends the caller's values together with the stored user ID. The order
        // details used for payment come from the server's reply.
        HttpParam _param = new HttpParam();
        _param.addParam("serverID", serverId);
        _param.addParam("serverName", serverName);
        _param.addParam("playerId", playerId);
        _param.addParam("roleName", playerName);
        _param.addParam("money", itemVal);
        _param.addParam("subject", itemDesc);
        _param.addParam("userid", Constants.clientUserId);
        _param.addParam("channelUID", "yn7725");
        final String _url = String.format("%s/%s?%s", Constants.BASE_URL, "yuUnion/charge", _param.getQueryString());
        RequestManager.getAsync(_url, new RequestManager.IHttpReqCallback<String>() {
            @Override
            public void onHttpFailure(String errorMsg) {
                Utils.showDialog(errorMsg);
            }

            @Override
            public void onHttpSuccess(String response) {
                try {
                    JSONObject _jsonObject = new JSONObject(response);
                    // Any exception thrown inside gamePay ends up in the catch below and shows the
                    // failure dialog. That includes a missing JSON key and a role level, VIP level
                    // or server ID that is not a whole number.
                    gamePay(_jsonObject, playerId, itemId, itemName, roleLevel, roleVip);
                } catch (Exception e) {
                    Utils.showDialog("支付失败");
                    e.printStackTrace();
                }
            }
        });
    }

    private void gamePay(JSONObject _jsonObject, String playerId, String itemId, String itemName, String roleLevel, String roleVip) throws Exception {
        String money_f = _jsonObject.getString("money");
        // The server's money value is treated as hundredths and turned into a two-decimal amount.
        // For example, "1234" gives 12.34 and "5" gives 0.05.
        double _amount = Double.valueOf(money_f) / 100;
        // Locale.US symbols make the formatted string use "." as its decimal separator, which
        // Double.valueOf needs. A locale that writes "0,05" would make the parse throw.
        DecimalFormat _nf = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//保留两位小数
        double _amount_y = Double.valueOf(_nf.format(_amount));
        String _subject = _jsonObject.getString("subject");
        String _serverID = _jsonObject.getString("serverID");
        UsPayParams _payParams = new UsPayParams();
        _payParams.setCpExt(_subject);
        _payParams.setCpOrderId(_jsonObject.getString("orderNo"));
        _payParams.setGoodsId(itemId);
        _payParams.setGoodsName(itemName);
        _payParams.setGoodsDesc(_subject);
        _payParams.setExchangeGoldRate(10);
        _payParams.setPayType(0);
        _payParams.setPayMoney(_amount_y);
        GameRoleInfo _roleInfo = new GameRoleInfo();
        _roleInfo.setRoleID(playerId);
        _roleInfo.setRoleName(_jsonObject.getString("roleName"));
        _roleInfo.setRoleLevel(Integer.parseInt(roleLevel.trim()));
        _roleInfo.setServerID(Integer.parseInt(_serverID.trim()));
        _roleInfo.setServerName(_jsonObject.getString("serverName"));
        _roleInfo.setVipLevel(Integer.parseInt(roleVip.trim()));
        _roleInfo.setFamilyName("");
        _roleInfo.setCoinNum("");
        _roleInfo.setExtras("");
        _roleInfo.setRoleCategory("");
        UnionSDK.getInstance().pay(this, _payParams, _roleInfo);
    }

    @Override
    public void jsSubmitRoleData(String serverId, String serverName, String playerId, String playerName, String roleLevel, String roleCTime, String vipLevel, String dataType) {
        // Only the latest values are kept: each call overwrites all eight fields of the same
        // RoleInfo, then submits it and stores it.
        if (mInfo == null) {
            mInfo = new RoleInfo();
        }
        mInfo.setServerId(serverId);
        mInfo.setServerName(serverName);
        mInfo.setPlayerId(playerId);
        mInfo.setPlayerName(playerName);

        mInfo.setRoleLevel(roleLevel);
        mInfo.setRoleCTime(roleCTime);
        mInfo.setVipLevel(vipLevel);
        mInfo.setDataType(dataType);
        SubmitGameRoleInfoUtils.submit(this, mInfo);
        SubmitGameRoleInfoUtils.setRoleInfo(mInfo);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这是监听手机物理退出按键的
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // 创建退出对话框
            PrintLog.d(Constants.LOG_TAG, "-->main onKeyDown");
            // Either UnionSDK handles the exit itself, or the app's own confirmation dialog is
            // shown. Returning true consumes the key, so super.onKeyDown does not run for a first
            // back press.
            if (UnionSDK.getInstance().isShowExitDialog()) {
                UnionSDK.getInstance().exit(this);
            } else {
                Utils.showDialog("退出游戏", "确定要退出游戏吗？", new Utils.OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface _dialog) {
                        _dialog.dismiss();
                        // The delay lets the dialog dismissal finish before the process is ended.
                        CommonTools.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exit();
                            }
                        }, 500);
                    }

                    @Override
                    public void onCancel(DialogInterface _dialog) {

                    }
                });

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the activity and then kills its own process, so no further lifecycle work can be
     * counted on after this call.
     */
    public void exit() {
        PrintLog.d(Constants.LOG_TAG, "-->Game exit.");
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PrintLog.d(Constants.LOG_TAG, "-->main onStart");
        UnionSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PrintLog.d(Constants.LOG_TAG, "-->main onResume");
        if (mWebView != null) {
            // The page is told about the resume through its onJavaResume function before the web
            // view itself resumes.
            mWebView.loadUrl("javascript:onJavaResume()");
            mWebView.onResume();
        }
        UnionSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PrintLog.d(Constants.LOG_TAG, "-->main onPause");
        if (mWebView != null) {
            // The page is told about the pause through its onJavaPause function before the web
            // view is paused.
            mWebView.loadUrl("javascript:onJavaPause()");
            mWebView.onPause();
        }
        UnionSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PrintLog.d(Constants.LOG_TAG, "-->main onStop");
        UnionSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PrintLog.d(Constants.LOG_TAG, "-->main onRestart");
        UnionSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrintLog.d(Constants.LOG_TAG, "-->main onDestroy");
        UnionSDK.getInstance().onDestroy(this);
        // Besides the lifecycle call, the SDK's exit is also invoked whenever the activity is
        // destroyed.
        UnionSDK.getInstance().exit(this);
        if (mWebView != null) {
            // Clients are detached and loading stopped before destroy, then the view is removed
            // from its parent and the field set to null so the null checks elsewhere skip it.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.clearHistory();
            mWebView.stopLoading();
            mWebView.pauseTimers();
            mWebView.destroy();
            mContentView.removeView(mWebView);
            mWebView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PrintLog.d(Constants.LOG_TAG, "-->main onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on to UnionSDK after the framework has handled it.
        UnionSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PrintLog.d(Constants.LOG_TAG, "-->main onNewIntent");
        UnionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UnionSDK.getInstance().onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UnionSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnionSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding the navigation bar again whenever focus returns keeps the full-screen state,
        // since the system can show the bar after a dialog or a user touch.
        if (hasFocus) {
            Utils.hideNavigationBar(this);
        }
    }
}
