/*
 * Downloads the resource files an app needs, shows progress in a fixed-ratio window, then reports
 * success and the local file paths through the callback held by AppUtils before closing. onCreate
 * sizes the window, inflates the layout and calls checkNetworkAndDownload, which may first ask the
 * user about mobile data or a missing network before calling download. download tries the OBB
 * route through ObbManager and ObbDownloader. An application error, a refusal or a list with no
 * named files falls back to startHttpDownload, which fetches the single file at
 * downloadInfo.resData. Both routes go through downloadFile, which skips files already valid on
 * disk and otherwise runs downloadTask on the AppUtils executor with retries. finishWithResult
 * posts the final callback and finish() to the handler.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendedex.sdk.r.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fields below are shared between main-thread code and downloadTask, which runs on the AppUtils
 * executor; UI work from the task is always posted back through handler.
 */
public class DownloadActivity extends Activity {
	
    final static Logger logger = LoggerFactory.getLogger(DownloadActivity.class);
    final private static byte[] keyBytes = new byte[] {
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
    /**
     * Replaced with a fresh listener every time downloadTask runs, so its change-tracking state
     * starts over on each attempt.
     */
    ProgressListener progressListener;
    /**
     * Created in onCreate; every UI update, dialog show and final result from background work is
     * posted through it.
     */
    Handler handler;
    ProgressBar progressBar;
    /**
     * Time of the last Back press that did not open the exit dialog; a second press within 1000 ms
     * of it opens the dialog.
     */
    private long lastBackPressTime = 0L;
    /**
     * Holds the task built by the most recent downloadFile call; the retry button and automatic
     * retries run whatever it holds at that moment, so a later downloadFile call redirects them.
     */
    Runnable downloadTask;
    private ServerAppInfo downloadInfo;
    /**
     * Kept only so onDestroy can cancel an OBB download still in progress.
     */
    private ObbDownloader obbDownloader;
    /**
     * Built lazily on the first quick double Back press and reused afterwards.
     */
    private MessageDialog exitDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		logger.info("download start");
        super.onCreate(savedInstanceState);
        AppUtils.initContext(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int requestOrientation;

        // The wanted orientation comes from AppUtils, not from the device's current state.
        if (AppUtils.isLandscape()) {
            requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        logger.info("FendeDexActivity orientation:{} test for {}", requestOrientation,
                getRequestedOrientation());

        // Maps the current configuration onto ActivityInfo constants; it stays UNSPECIFIED when
        // the configuration is neither landscape nor portrait.
        int configOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            configOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            configOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        logger.info("FendeDexActivity config.orientation:{} {}", requestOrientation,
                configOrientation);

        // Only when the activity is not already requesting the wanted orientation and the screen
        // is not already in it does this request the change and return without building the UI or
        // starting a download. The rest of setup runs only in an onCreate where one of the two
        // already matches.
        if (requestOrientation != getRequestedOrientation()) {
            if (requestOrientation != configOrientation) {
                setRequestedOrientation(requestOrientation);
                return;
            }
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        logger.info("displaymetrics width:{} heigth:{}", dm.widthPixels, dm.heightPixels);

        // The window keeps a width:height ratio of parts:multi, which is 2:3 in portrait and 3:2
        // in landscape.
        int parts = 2;
        int multi = 3;
        if (AppUtils.isLandscape()) {
            parts = 3;
            multi = 2;

        }

        // Each unit is 90% of a screen side divided by the units on that side. The smaller unit is
        // used for both sides, so the window keeps its ratio and fits within 90% of the screen.
        // Example: portrait 1080x1920 gives 1080*90/2/100 = 486 and 1920*90/3/100 = 576, so the
        // window is 972x1458. Integer division truncates at every step.
        int scaleDimen = dm.widthPixels * 90 / parts / 100;
        int scaleHeight = dm.heightPixels * 90 / multi / 100;

        if (scaleDimen < scaleHeight) {
            params.width = scaleDimen * parts;
            params.height = scaleDimen * multi;
        } else {
            params.width = scaleHeight * parts;
            params.height = scaleHeight * multi;
        }

        logger.info("download onCreate()");

        AppUtils.initLang(this);

        AppUtils.onCreate(this);
		
		LayoutInflater inflater = LayoutInflater
                .from(getActivity());

        // The icon flag from AppUtils selects the alternative layout; both must contain
        // download_progress and http_status_text.
        int layout = R.layout.sdk_download;
        if (AppUtils.getIconFlag()) {
            layout = R.layout.dssdk_download;
        }
        final View content = inflater.inflate(layout, null);		
        // Passing params here is what applies the computed width and height to the window.
        setContentView(content, params);
		
        progressBar = (ProgressBar) ViewUtils.findView(this, R.id.download_progress);
        
        // This may be null; download checks for that and reports failure instead of starting.
        downloadInfo = AppUtils.getServerAppInfo();
        
        // Must exist before checkNetworkAndDownload, because every download path posts to it.
        handler = new Handler();

        checkNetworkAndDownload();
	}	
    
	/**
     * 校验本地
     */
    private boolean isLocalFileValid(String fileDir, String file, long length) {
        if (!TextValidator.isNotBlank(file)) {
            logger.warn("file name is null");
            return false;
        }

        if (!TextValidator.isNotBlank(fileDir)) {
            logger.warn("dir is null");
            return false;
        }
        File checkFile = new File(fileDir, file);

        if (checkFile.exists()) {
            if (length == checkFile.length()) {
                return true;
            }
            // Any problem with the saved record counts as invalid after logging, including bad
            // JSON or a missing size or last_modified key, where get returns null.
            try {
                String data = AppUtils.getSavedValue(new StringBuilder("ds_res_").append(file)
                        .toString(), null);
                if (TextValidator.isNotBlank(data)) {
                    Gson gson = new Gson();
                    JsonObject jobj = gson.fromJson(data, JsonObject.class);
                    if (jobj.get("size").getAsLong() == checkFile.length()
                            && checkFile.lastModified() == jobj.get("last_modified").getAsLong()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                logger.warn("Excpetion", e);
            }

        }

        return false;
    }
	
	/**
	 * Fallback path: downloads the one resource at downloadInfo.resData into the OBB directory. It
	 * names the local file by the MD5 of the URL string, so the same URL always maps to the same
	 * file that isLocalFileValid can find on a later run. The work is posted so that downloadFile,
	 * which builds a dialog, starts on the main thread. The result is a one-element path array.
	 * With no URL it reports failure at once.
	 */
	final void startHttpDownload() {
        if (downloadInfo.resData != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    logger.info("download start http download");
                    downloadFile(downloadInfo.resData, downloadInfo.resSize,
                            StorageUtils.getObbDirectory(getActivity()),
                            HashUtils.md5(downloadInfo.resData.getBytes()),
                            new HttpDownloadCallback() {

                                @Override
                                public void call(boolean isSuccess, String path) {
                                    finishWithResult(isSuccess,
                                            new String[] {
                                                path
                                            });
                                }
                            });
                }

            });
        } else {
            finishWithResult(false, null);
        }
    }
	
	public void download() {
        try {
            // With no server info there is nothing to fetch, so failure is reported immediately.
            if (downloadInfo == null) {
                finishWithResult(false, null);
                return;
            }
            logger.info("download start obb download");

            // The device's ANDROID_ID, together with keyBytes and the package name, forms the
            // AuthKey that ObbManager is built with.
            String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Construct the ObbManager
            final ObbManager obbManager = new ObbManager(this, new AuthKey(keyBytes,
                    getApplication().getPackageName(), android_id));

            obbManager.init();

            logger.warn("google key:{}", downloadInfo.googleKey);

            obbDownloader = new ObbDownloader(this, obbManager, downloadInfo.googleKey);

            // Of the three outcomes, an application error and a refusal both fall back to the HTTP
            // path, and only onAllow continues with the OBB files listed by obbManager.
            obbDownloader.start(new ObbDownloadCallback() {

                Runnable pendingTask;

                @Override
                public void onApplicationError(int errorCode) {
                    logger.info("download obb applicationError({})", errorCode);
                    startHttpDownload();
                }

                @Override
                public void onAllow(int responseCode) {
                    int count = obbManager.getCount();
                    logger.info("download obb allow({}) size:{}", responseCode, count);
                    // At least one entry with a non-blank file name is required; otherwise the
                    // HTTP fallback is used.
                    boolean hasValidObb = false;
                    for (int i = 0; i < obbManager.getCount(); i++) {
                        if (TextValidator.isNotBlank(obbManager.getFileName(i))) {
                            hasValidObb = true;
                            break;
                        }
                    }

                    if (!hasValidObb) {
                        startHttpDownload();
                        return;
                    }

                    // Downloads the listed files one after another in index order. Each run claims
                    // the next index, and its success callback posts pendingTask again until every
                    // counted file is done, then reports all paths together. Any single failure
                    // ends the whole download with failure.
                    pendingTask = new Runnable() {

                        final AtomicInteger index = new AtomicInteger(0);

                        // Sized from the count when the task is built; slot i receives the path of
                        // file i.
                        String[] results = new String[obbManager.getCount()];

                        @Override
                        public void run() {
                            int cur = index.getAndIncrement();
                            logger.info("download obb url:{}", obbManager.getUrl(cur));
                            downloadFile(obbManager.getUrl(cur), obbManager.getSize(cur),
                                    StorageUtils.getObbDirectory(getActivity()),
                                    obbManager.getFileName(cur), new HttpDownloadCallback() {

                                        @Override
                                        public void call(boolean isSuccess, String path) {
                                            if (isSuccess) {
                                                // index.get() - 1 is the index this run claimed,
                                                // because index advances only in run and the next
                                                // run is posted only from here. Example with count
                                                // 2: the first run takes 0 and leaves index at 1, so
                                                // its path goes to slot 0 and the next run is posted
                                                // to take index 1.
                                                results[index.get() - 1] = path;
                                                if (index.get() < obbManager.getCount()) {

                                                    handler.post(pendingTask);

                                                } else {
                                                    finishWithResult(true, results);
                                                }
                                            } else {
                                                finishWithResult(false, null);
                                            }
                                        }
                                    });
                        }
                    };

                    handler.post(pendingTask);
                }

                @Override
                public void onDontAllow(int responseCode) {
                    logger.info("download obb dontAllow({})", responseCode);
                    startHttpDownload();
                }
            });

        } catch (Exception e) {
            // Setup exceptions are only logged here; finishWithResult is not called on this path.
            logger.warn("Exception", e);
        }
    }
	
	/**
	 * Posting makes the callback and finish() run on the main thread, whichever thread reports the
	 * outcome. The callback is optional, and the activity finishes either way. On success the
	 * array holds one path per file; failures pass null or, from the HTTP path, a one-element
	 * array.
	 */
	final void finishWithResult(boolean result, String[] messageOrObbPaths) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (AppUtils.getRecDownloadCallback() != null) {
                    AppUtils.getRecDownloadCallback().callback(result, messageOrObbPaths);
                }
                finish();
            }
        });
    }
	
	final Activity getActivity() {
	    return this;
	}

	/**
	 * If the file is already valid on disk, the callback runs synchronously with its path and
	 * nothing is fetched. Otherwise this builds a retry dialog and a new downloadTask, stores it
	 * in the field and starts it on the AppUtils executor.
	 */
	final void downloadFile(final String url, final long size, final String dir, final String fileName,
            final HttpDownloadCallback callback) {
        
        if (isLocalFileValid(dir, fileName,size)) {
            callback.call(true, new File(dir, fileName).getPath());
            return;
        }

        // Shown after repeated or unexpected errors: Cancel reports failure through callback, and
        // Retry runs whatever downloadTask holds when it is clicked.
        final MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitle(R.string.login_alt_title);
        dialog.setMessage(R.string.network_fail);
        dialog.setPositiveButton(android.R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
            	callback.call(false, null);
            }
        });
        dialog.setNegativeButton(R.string.retry_lable, new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getExecutor().execute(downloadTask);
            }
        });

        downloadTask = new Runnable() {
            // Lives in the task object, so the count persists across reruns of this task but
            // starts at zero for each downloadFile call.
            final AtomicInteger attemptCount = new AtomicInteger(0);

            @Override
            public void run() {

                progressListener = new ProgressListener() {
                    // These start as 100%, status 0 and not finished, so the first report that
                    // differs in any of them updates the UI.
                    private int progress = 100;
                    private int status = 0;
                    private boolean finished = false;

                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                    
                    @Override
                    public void onError(Exception e) {
                       
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                            	// update status
                                TextView statusLable = (TextView) ViewUtils.findView(getActivity(),
                                        R.id.http_status_text);
                                statusLable.setText(R.string.http_status_error);
                            }
                        });
                        
                        // Every fourth error waits for the user instead of retrying. Counts 0, 1
                        // and 2 block the reporting thread for 1.5 s and rerun the task; at count
                        // 3 the count becomes 4 and the dialog appears. After Retry, errors at
                        // counts 4, 5 and 6 retry again automatically and count 7 shows the dialog
                        // again.
                        if (attemptCount.get() % 4 == 3) {
                            attemptCount.incrementAndGet();
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    dialog.show();
                                }
                            });
                        } else {
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e1) {
                                logger.warn("Exception", e1);
                            }
                            logger.info("file size try again {}!", attemptCount.get());
                            attemptCount.incrementAndGet();
                            // Reruns the task held in the field now, which is this one unless a
                            // later downloadFile call has replaced it.
                            if (downloadTask != null) {
                                AppUtils.getExecutor().execute(downloadTask);
                            }
                        }
                    }

                    @Override
                    public void onEtag(String etag) {
                        // save etag of the downloaded file
                        if (TextValidator.isNotBlank(etag)) {
                            Gson gson = new Gson();
                            JsonObject obj = new JsonObject();
                            obj.addProperty("etag", etag);
                            AppUtils.saveValue(new StringBuilder("dl_res_").append(fileName)
                                    .append(".dsdl").toString(), gson.toJson(obj));
                        }
                    }

                    @Override
                    public void onProgress(long current, long total, int showStatus, boolean isFinish) {
                        // When the server gives no total, the expected size is used instead; if
                        // that is not positive either, progress shows 0%. Example: 2,500,000 of
                        // 10,000,000 bytes gives 25. Values above 100 are capped. The 100L keeps
                        // the multiplication in long.
                        int progress_per = 100;
                        if (total <= 0) {
                            total = size;
                        }

                        if (total > 0) {
                            progress_per = (int) (100L * current / total);
                        } else {
                            progress_per = 0;
                        }

                        if (progress_per > 100) {
                            progress_per = 100;
                        }

                        // The UI is posted only when the percent, the status or the finished flag
                        // changes, so many byte-level reports with the same percent do not flood
                        // the handler.
                        if (this.finished != isFinish || this.progress != progress_per
                                || this.status != showStatus) {
                            this.progress = progress_per;
                            this.finished = isFinish;
                            this.status = showStatus;

                            // Final copies are needed for the posted Runnable because total and
                            // progress_per are reassigned above.
                            final long totalSize = total;
                            final int percent = progress_per;
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    TextView statusLable = (TextView) ViewUtils.findView(getActivity(),
                                            R.id.http_status_text);
                                    // Status codes 0 to 3 select the label; any other code leaves
                                    // the text as it is.
                                    switch (showStatus) {
                                    case 0: // none
                                        statusLable.setText(R.string.http_status_none);
                                        break;
                                    case 1: // connect
                                        statusLable.setText(R.string.http_status_connect);
                                        break;
                                    case 2: // downing
                                        statusLable.setText(StorageUtils.formatSizeProgress(current,
                                                totalSize));
                                        // show percentage of downloading
                                        progressBar.setProgress(percent);
                                        break;
                                    case 3: // write file system
                                        statusLable.setText(R.string.http_status_write);
                                        break;
                                    }
                                    // On finish this records the file's size and modification time
                                    // under ds_res_<fileName>, the record isLocalFileValid checks
                                    // on later runs, and then reports the path. This runs on the
                                    // main thread after the post.
                                    if (isFinish) {
                                        File checkFile = new File(dir, fileName);
                                        Gson gson = new Gson();
                                        JsonObject obj = new JsonObject();
                                        obj.addProperty("size", checkFile.length());
                                        obj.addProperty("last_modified", checkFile.lastModified());
                                        AppUtils.saveValue(new StringBuilder("ds_res_").append(fileName)
                                                .toString(), gson.toJson(obj));
                                     	callback.call(true, checkFile.getPath());
                                    }
                                }
                            });
                        }
                    }
                };

                Gson gson = new Gson();
                // Stays null when no usable tag is saved, so the request carries no tag.
                String etag = null;

                try {
                    // read saved etag
                    String data = AppUtils.getSavedValue(new StringBuilder("dl_res_")
                            .append(fileName).append(".dsdl").toString(), null);
                    if (TextValidator.isNotBlank(data)) {
                        JsonObject jobj = gson.fromJson(data, JsonObject.class);
                        etag = jobj.get("etag").getAsString();
                        if (!TextValidator.isNotBlank(etag)) {
                            etag = null;
                        }
                    }
                    // request resource
                    HttpClient.downloadWithRetry(url, dir, fileName, etag, progressListener);
                    
                } catch (Exception e) {
                    // Exceptions thrown here, such as a saved record without an etag key or a
                    // failed request, show the retry dialog directly without changing
                    // attemptCount.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            dialog.show();
                        }
                    });
                    logger.warn("Exception",e);
                }
            }
        };
        // First run; later runs come from onError or the retry button.
        AppUtils.getExecutor().execute(downloadTask);
    }
	
	private void checkNetworkAndDownload() {
        // Type 1, commented as mobile, asks for confirmation before downloading and type 2 starts
        // directly. Any other value is treated as no network and shows a retry dialog. On retry,
        // any positive type starts the download directly, type 1 included without the mobile
        // prompt; otherwise the same dialog is shown again.
        switch (AppUtils.getNetworkType(getActivity())) {
        case 1: // mobile net
            final MessageDialog dialog = new MessageDialog(getActivity());
            dialog.setTitle(R.string.login_alt_title);
            dialog.setMessage(R.string.phone_network_status_mobile_msg);
            dialog.setPositiveButton(android.R.string.cancel, new OnClickListener() {

                @Override
                public void onClick(View v) {
                	finishWithResult(false, null);
                }
            });
            dialog.setNegativeButton(R.string.enter_label, new OnClickListener() {

                public void onClick(View v) {
                    download();
                }
            });
            dialog.show();
            break;
        case 2: // wifi
            download();
            break;
        default:// none
            final MessageDialog msgDailog = new MessageDialog(getActivity());
            msgDailog.setTitle(R.string.login_alt_title);
            msgDailog.setMessage(R.string.phone_network_status_none_msg);
            msgDailog.setPositiveButton(android.R.string.cancel, new OnClickListener() {

                @Override
                public void onClick(View v) {
                	finishWithResult(false, null);
                }
            });
            msgDailog.setNegativeButton(R.string.retry_lable, new OnClickListener() {

                public void onClick(View v) {

                    logger.info("file size networkType:{}", AppUtils.getNetworkType(v.getContext()));
                    if (AppUtils.getNetworkType(v.getContext()) > 0) {
                        download();
                    } else {
                        msgDailog.show();
                    }
                }
            });
            msgDailog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back is always consumed here and never reaches super.onKeyDown. Two presses within 1000
        // ms open the exit dialog, where Exit reports failure and finishes and the continue button
        // has an empty handler.
        switch (e.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            long timediff = System.currentTimeMillis() - lastBackPressTime;
            if (timediff < 1000) {
                if (exitDialog == null) {
                    exitDialog = new MessageDialog(getActivity());
                    exitDialog.setTitle(R.string.login_alt_title);
                    exitDialog.setMessage(R.string.exit_download);
                    exitDialog.setPositiveButton(R.string.exit_lable, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	finishWithResult(false, null);
                        }
                    });
                    exitDialog.setNegativeButton(R.string.continue_download_lable, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	
                        }
                    });
                }
                // Guards against stacking the same dialog when Back is pressed again while it is
                // open.
                if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
               
            } else {
                // Opening the dialog does not update this time, so further quick presses keep
                // falling inside the 1000 ms window.
                lastBackPressTime = System.currentTimeMillis();
            }
            return false;
        default:
            return super.onKeyDown(keycode, e);
        }
    }

    @Override
    protected void onResume() {
        // The orientation is requested again on every resume, before super.onResume, from the same
        // AppUtils setting onCreate uses.
        if (AppUtils.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onResume();

        AppUtils.onResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        AppUtils.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.onDestroy(this);
        // Only the OBB downloader is cancelled here; an exception from cancel is logged so that
        // destruction continues.
        if (obbDownloader != null) {
            try {
                obbDownloader.cancel();
            } catch (Exception e) {
                logger.warn("Exception", e);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // AppUtils receives every lifecycle event right after the framework's own handling, except
        // onResume, where the orientation request comes first.
        AppUtils.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppUtils.onStop(this);
    }
}
