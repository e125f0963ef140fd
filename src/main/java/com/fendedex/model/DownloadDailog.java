/*
 * Shows a progress dialog that fetches the resource files needed before the host continues, then
 * reports the result through AppUtils.getRecDownloadCallback(). Calling show() checks the network
 * and either starts download(), asks first on a mobile connection, or offers a retry when there is
 * no network. download() asks ObbDownloader about expansion files. Any files that ObbManager names
 * are fetched one after another; otherwise, or on refusal or error, downloadOverHttp() fetches
 * downloadInfo.resData. Every file goes through downloadFile(), which skips complete files, runs
 * the transfer on AppUtils' executor, and gets progress, errors and ETags through DownloadTask.
 * DownloadTask posts UI updates and retries through the shared handler.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendedex.sdk.r.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadDailog extends Dialog {
	static final Logger log = LoggerFactory.getLogger(DownloadDailog.class);
    // Salt for the license obfuscator; replace with the real values
    private static final byte[] key = new byte[]{
		0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0};    
	/**
	 * The host activity, used for system services and as the context for prompts when getContext()
	 * is null.
	 */
	Activity activity;
	private ProgressBar progressBar;    
    /**
     * The DownloadTask of the latest attempt. A double Back press marks it cancelled, so its later
     * progress and error reports are ignored.
     */
    private DownloadTask task;
	/**
	 * The most recent transfer job. The fail dialog's Retry button and DownloadTask.onError both
	 * re-submit it, so a retry repeats the latest downloadFile call.
	 */
	private Runnable downloadRunnable;
    private ObbDownloader obbDownloader;
	/**
	 * Prompt dialogs are built lazily on first use and then reused, so their button handlers are
	 * set only once.
	 */
	private MessageDialog exitDialog;
    private MessageDialog mobileDialog;
	private MessageDialog noNetworkDialog;
    private MessageDialog failDialog;
    private ServerAppInfo downloadInfo;
    /**
     * Counts transfer errors across every file and attempt. It is only incremented, and onError
     * uses its value modulo 4 to choose between an automatic retry and the fail prompt.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Bound to the thread that builds the dialog. Executor threads post every UI change and
     * finishDownload through it.
     */
    Handler handler;	
    /**
     * downloadInfo is read once here, so download() and downloadOverHttp() use the server info
     * from construction time.
     */
    public DownloadDailog(Activity context) {
        super(context, R.style.dialogTheme);
        this.activity = context;
        setCanceledOnTouchOutside(false);
        setCancelable(false); 
        super.setContentView(AppUtils.getIconFlag() ? R.layout.dssdk_download : R.layout.sdk_download);
        
        this.progressBar = (ProgressBar) ViewUtils.findView(this, R.id.download_progress);
        downloadInfo = AppUtils.getServerAppInfo();
        handler = new Handler();
    }
    
    /**
     * Time in milliseconds of the last first Back press; 0 until one happens.
     */
    private long lastBackPress = 0;
    
    /**
     * Back returns false without calling super, so the dialog's own cancel handling never runs for
     * it; other keys go to Dialog. For example, with presses at t and t+700 ms, the first stores t
     * and the second opens the exit prompt. The second press does not update lastBackPress.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {        
    	boolean result;
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {        		
    	    // a second back press within one second asks whether to stop the download
    	    if(System.currentTimeMillis() - lastBackPress < 1000) {
                if(exitDialog == null) {
                    exitDialog = new MessageDialog(getContext() != null ? getContext() : activity);
                    exitDialog.setTitle(R.string.login_alt_title);
                    exitDialog.setMessage(R.string.exit_download);
                    exitDialog.setPositiveButton(R.string.exit_lable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishDownload(false, null);
                        }
                    });
                    exitDialog.setNegativeButton(R.string.continue_download_lable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continue re-runs the network check, which can start a new download()
                            // and a new DownloadTask; the cancelled task is not resumed.
                            showNetworkDialog();
                        }
                    });
                }            
                if(!exitDialog.isShowing()) {
                    // Cancel before showing the prompt so that in-flight progress stops updating
                    // the UI and errors do not trigger automatic retries while the user decides.
                    if (task != null) {
                        task.cancelled = true;
                    }
                    exitDialog.show();
                }
    	    } else {
    	        lastBackPress = System.currentTimeMillis();
    		}
    	    result = false;
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
    	return result;
    }
    
	/**
	 * Showing the dialog is what starts the work. It hides the soft keyboard for any focused view,
	 * makes the window 80% opaque, and then runs the network check.
	 */
	@Override
	public void show(){
		super.show();
		
		InputMethodManager imm;
		View focus = getCurrentFocus();
		if(null != focus){
			focus.clearFocus();
			imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}		
    	WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
    	attrs.alpha = 0.8f;
    	this.getWindow().setAttributes(attrs);        	      
		showNetworkDialog();		    
	}
	
	/**
	 * Network type 1 gets the mobile-network prompt, where Enter downloads and Cancel ends with
	 * failure. Type 2 downloads at once. Any other value gets the no-network prompt.
	 */
	private void showNetworkDialog() {
        switch (AppUtils.getNetworkType(activity)) {
        case 1:
            if (mobileDialog == null) {
                mobileDialog = new MessageDialog(getContext() != null ? getContext() : activity);
                mobileDialog.setTitle(R.string.login_alt_title);
                mobileDialog.setMessage(R.string.phone_network_status_mobile_msg);
                mobileDialog.setPositiveButton(android.R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDownload(false, null);
                    }
                });
                mobileDialog.setNegativeButton(R.string.enter_label, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download();
                    }
                });
            }
            if (!mobileDialog.isShowing()) {
                mobileDialog.show();
            }
            break;
        case 2:
            download();
            break;
        default:
            if (noNetworkDialog == null) {
                noNetworkDialog = new MessageDialog(getContext() != null ? getContext() : activity);
                noNetworkDialog.setTitle(R.string.login_alt_title);
                noNetworkDialog.setMessage(R.string.phone_network_status_none_msg);
                noNetworkDialog.setPositiveButton(android.R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDownload(false, null);
                    }
                });
                noNetworkDialog.setNegativeButton(R.string.retry_lable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log.info("file size networkType:{}", AppUtils.getNetworkType(v.getContext()));
                        // Any type above 0, including mobile, starts the download without asking
                        // about mobile data again.
                        if (AppUtils.getNetworkType(v.getContext()) > 0) {
                            download();
                        } else {
                            noNetworkDialog.show();
                        }
                    }
                });
            }
            if (!noNetworkDialog.isShowing()) {
                noNetworkDialog.show();
            }
            break;
        }
    }
	
	/**
	 * Safe to call from any thread because the work is posted to the handler. It notifies the
	 * registered callback, if there is one, then cancels this dialog and whichever prompts are
	 * showing.
	 */
	final void finishDownload(final boolean success, final String[] paths){
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(null != AppUtils.getRecDownloadCallback()){
					AppUtils.getRecDownloadCallback().callback(success, paths);
				}
				cancel();
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.cancel();
                }
                if (mobileDialog != null && mobileDialog.isShowing()) {
                    mobileDialog.cancel();
                }
                if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
                    noNetworkDialog.cancel();
                }
                if (failDialog != null && failDialog.isShowing()) {
                    failDialog.cancel();
                }
			}			
		});
	}
	
	/**
	 * Synchronized so that overlapping calls do not interleave their updates to failDialog and
	 * downloadRunnable. If the file is already complete, the callback runs at once on the calling
	 * thread and no transfer starts.
	 */
	final synchronized void downloadFile(final String url, final long fileSize, final String dir, final String fileName, final HttpDownloadCallback callback) {
        if (isFileUpToDate(dir, fileName, fileSize)) {
            callback.call(true, new File(dir, fileName).getPath());
        } else {        
            if (failDialog == null) {
                failDialog = new MessageDialog(getContext() != null ? getContext() : activity);
                failDialog.setTitle(R.string.login_alt_title);
                failDialog.setMessage(R.string.network_fail);
                failDialog.setPositiveButton(android.R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.call(false, null);
                    }
                });
                failDialog.setNegativeButton(R.string.retry_lable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.getExecutor().execute(downloadRunnable);
                    }
                });
            }
            
            // Each call replaces downloadRunnable. Every run makes a new DownloadTask, so a retry
            // starts with fresh progress state but the same callback.
            downloadRunnable = new Runnable() {
                @Override
                public void run() {
                    task = new DownloadTask(dir, fileName, fileSize, callback);
                    try {
                        // resume with the ETag saved from an earlier attempt
                        String json = AppUtils.getSavedValue("dl_res_" + fileName + ".dsdl", null);
                        String eTag = null;
                        // A blank stored ETag counts as none. A stored object without "etag" makes
                        // get() return null, and getAsString() then throws into the catch below.
                        if (TextValidator.isNotBlank(json)) {
                            JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                            eTag = jsonObject.get("etag").getAsString();
                            if (!TextValidator.isNotBlank(eTag)) {
                                eTag = null;
                            }
                        }
                        HttpClient.downloadWithRetry(url, dir, fileName, eTag, task);
                    } catch (final Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                failDialog.show();
                            }                        
                        });
                        log.warn("Exception", e);
                    }
                }            
            };
            AppUtils.getExecutor().execute(downloadRunnable);
        }
	}
	
	/**
	 * Returns false for a blank name or directory, or for a missing file. A file whose length
	 * equals totalSize counts as complete. Otherwise it is accepted only if the "ds_res_" record
	 * that DownloadTask saved matches both its length and its last-modified time. For example,
	 * with an expected 1000 bytes and a 980-byte file, it returns true only if the record says 980
	 * and has the same timestamp. Unreadable records give false.
	 */
	private boolean isFileUpToDate(String dir, String fileName, long totalSize) {
        boolean result = false;
	    if (!TextValidator.isNotBlank(fileName)) {
	        log.warn("file name is null");
	    } else if (!TextValidator.isNotBlank(dir)) {
	        log.warn("dir is null");
	    } else {
            File file = new File(dir, fileName);
            if (file.exists()) {
                if (totalSize == file.length()) {
                    result = true;
                } else {
                    try {
                        String json = AppUtils.getSavedValue("ds_res_" + fileName, null);                    
                        if (TextValidator.isNotBlank(json)) {
                            JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);
                            result = (jsonObject.get("size").getAsLong() == file.length() && file.lastModified() == jsonObject.get("last_modified").getAsLong());
                        }
                    } catch (Exception e) {
                       log.warn("Excpetion", e); 
                    }
                }
            }
	    }	    
	    return result;
	}
	
	/**
	 * A null downloadInfo ends with failure. Exceptions here are only logged, so the dialog stays
	 * open with no transfer running.
	 */
	public void download() {
	    try {
	        if (downloadInfo == null) {
	            finishDownload(false, null);
	        } else {
                log.info("download start obb download");
	            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	            // The ObbManager is keyed by the key bytes, the package name and the device
	            // ANDROID_ID. init() runs before ObbDownloader or the callbacks below read its
	            // count, names, URLs and sizes.
	            final ObbManager obbManager = new ObbManager(activity, new AuthKey(key, activity.getApplication().getPackageName(), androidId));
	            obbManager.init();
	            log.warn("google key:{}", downloadInfo.googleKey);
	            obbDownloader = new ObbDownloader(activity, obbManager, downloadInfo.googleKey);
	            obbDownloader.start(new ObbDownloadCallback() {
    	                Runnable allowRunnable;
                        @Override
                        public void onAllow(int status) {
                            int count = obbManager.getCount();
                            log.info("download obb allow({}) size:{}", status, count);
                            // HTTP is used only when every listed file name is blank, including
                            // when the count is 0.
                            boolean httpDownload = true;
                            for (int i = 0; i < obbManager.getCount(); i++) {
                                if (TextValidator.isNotBlank(obbManager.getFileName(i))) {
                                    httpDownload = false;
                                    break;
                                }
                            }
                            if (httpDownload) {
                                downloadOverHttp();
                            } else {
                                // download the expansion files one after another
                                allowRunnable = new Runnable() {
                                    final AtomicInteger counter = new AtomicInteger(0);
                                    String[] paths = new String[obbManager.getCount()];
                                    @Override
                                    public void run() {
                                        final int current = counter.getAndIncrement();
                                        log.info("download obb url:{}", obbManager.getUrl(current));
                                        downloadFile(obbManager.getUrl(current), obbManager.getSize(current), StorageUtils.getObbDirectory(activity), obbManager.getFileName(current), new HttpDownloadCallback(){                                    
                                            @Override
                                            public void call(boolean success, String file) {
                                                if (success) {
                                                    paths[counter.get() - 1] = file;
                                                    if (counter.get() < obbManager.getCount()) {
                                                        handler.post(allowRunnable);
                                                    } else {
                                                        finishDownload(true, paths);
                                                    }
                                                } else {
                                                    finishDownload(false, null);
                                                }
                                            }                                    
                                        });
                                    }
                                };
                                handler.post(allowRunnable);
                            }                            
                        }
                        
                        @Override
                        public void onDontAllow(int status) {
                            log.info("download obb dontAllow({})", status);
                            downloadOverHttp();                        
                        }
                        
                        @Override
                        public void onApplicationError(int code) {
                            log.info("download obb applicationError({})", code);
                            downloadOverHttp();
                        }
	            });
	        }
	    } catch (Exception e) {
	        log.warn("Exception", e);
	    }
	}
	
	/**
	 * The stored file is named by the MD5 of the URL, so the same URL maps to the same file. This
	 * lets the completeness and ETag records carry over between runs. It assumes downloadInfo is
	 * non-null, which download() has checked. A null resData ends with failure.
	 */
	final void downloadOverHttp() {
	    if (downloadInfo.resData != null) {
	        handler.post(new Runnable() {
                @Override
                public void run() {
                    log.info("download start http download");
                    downloadFile(downloadInfo.resData, downloadInfo.resSize, StorageUtils.getObbDirectory(activity), HashUtils.md5(downloadInfo.resData.getBytes()), new HttpDownloadCallback() {
                        @Override
                        public void call(boolean success, String file) {
                            finishDownload(success, new String[]{file});
                        }
                    });
                }	            
	        });
        } else {
            finishDownload(false, null);
        }
	}
	
	/**
	 * Receives progress, errors and ETags for one transfer attempt. It keeps the last reported
	 * percent, state and done flag so the UI is touched only when one of them changes.
	 */
	private class DownloadTask implements ProgressListener {		
		int progressPercent = 100;
		int state = 0;
		boolean done = false;
		private volatile boolean cancelled = false;
		private String dirPath;
		private String fileName;
		private long totalSize;
		private HttpDownloadCallback callback;
		
		public DownloadTask(String dir, String fileName, long fileSize, HttpDownloadCallback callback) {
		    this.dirPath = dir;
		    this.fileName = fileName;
		    this.totalSize = fileSize;
		    this.callback = callback;
		}
		
		@Override
		public void onProgress(final long downloadSize, final long totalSize, final int state, final boolean done) {
			if (!cancelled) {
				int val = 0;
				final long size;
				if (totalSize > 0) {
					size = totalSize;
				} else {
					size = this.totalSize;
				}
				// percentage capped at 100, zero while the size is unknown
				if (size > 0 && (val = (int)(downloadSize * 100 / size)) > 100) {
					val = 100;
				}
				
				// Many chunks within the same percent and state cause just one posted update.
				if (this.done != done || progressPercent != val || state != this.state) {
					this.progressPercent = val;
					this.done = done;
					this.state = state;
					final int percent = val;
					handler.post(new Runnable(){
						@Override
						public void run() {
							TextView tv = (TextView) ViewUtils.findView(DownloadDailog.this, R.id.http_status_text);
							// States 1, 3 and 0 show fixed status texts. Only state 2 shows the
							// byte counts and moves the progress bar. Other values leave the text
							// unchanged.
							switch (state) {
								case 1:
									tv.setText(R.string.http_status_connect);
									break;
								case 2:
									tv.setText(StorageUtils.formatSizeProgress(downloadSize, size));
									progressBar.setProgress(percent);
									break;
								case 3:
									tv.setText(R.string.http_status_write);
									break;
								case 0:
									tv.setText(R.string.http_status_none);
									break;
							}
							// The length and modification time are saved before the callback, so
							// isFileUpToDate accepts this file later even if its length differs
							// from the expected size. The callback may then start the next file or
							// finish the download.
							if (done) {
								File file = new File(dirPath, fileName);
								Gson gson = new Gson();
								JsonObject json = new JsonObject();
								json.addProperty("size", file.length());
								json.addProperty("last_modified", file.lastModified());
								AppUtils.saveValue("ds_res_" + fileName, gson.toJson(json));
								callback.call(true, file.getPath());
							}
						}						
					});
				}
			}
		}
		
		@Override
		public void onError(Exception e) {	
			if (!cancelled) {
				handler.post(new Runnable(){
					@Override
					public void run() {
						TextView tv = (TextView) ViewUtils.findView(DownloadDailog.this, R.id.http_status_text);
						tv.setText(R.string.http_status_error);
					}				
				});
				// every fourth failure asks the user instead of retrying
				if (retryCount.get() % 4 == 3) {
					retryCount.incrementAndGet();
					handler.post(new Runnable(){
						@Override
						public void run() {
						    failDialog.show();
						}				
					});				
				}else{
				    try {
				        Thread.sleep(1500);
				    } catch (InterruptedException e2) {
				        log.warn("Exception", e2);
				    }
		            log.info("file size try again {}!", retryCount.get());
					retryCount.incrementAndGet();
					if (downloadRunnable != null) {
                        AppUtils.getExecutor().execute(downloadRunnable);
                    }
				}
			}
		}

        @Override
        public void onEtag(String etag) {
            if (!cancelled && TextValidator.isNotBlank(etag)) {
                Gson gson = new Gson();
                JsonObject json = new JsonObject();                
                json.addProperty("etag", etag);
                AppUtils.saveValue("dl_res_" + fileName + ".dsdl", gson.toJson(json));
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }		
	}
}
