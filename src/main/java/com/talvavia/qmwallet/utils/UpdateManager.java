/*
 * Downloads an apk over HTTP on a worker thread into update.apk under the app's external files
 * dir, then opens that file with the package installer. checkUpdate builds and shows the dialog,
 * then starts a thread that runs downloadApk. The worker never touches views itself: each progress
 * step, the dismissal and the install or failure toast are posted through a main-looper Handler.
 * setDownloadurl has to be called before checkUpdate, because downloadApk reads downloadurl only
 * when the thread runs.
 */
package com.talvavia.qmwallet.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's apk from the URL given by setDownloadurl into the app's external
 * files dir, showing the progress, then hands it to the package installer.
 */
public class UpdateManager {
    private Context mContext;
    private String downloadurl = "";
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper, so every posted runnable touches the dialog and shows the toast on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    /**
     * Starts the download on a background thread; the progress dialog stays up until it ends.
     */
    public void checkUpdate(Context context) {
        // Each call makes a new dialog and replaces mProgressDialog; the worker's posted runnables
        // read this field when they run.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("正在下载新版本");
        // A max of 100 matches the whole percent that downloadApk computes.
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    private void downloadApk() {
        final File apkFile = new File(mContext.getExternalFilesDir(null), "update.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(downloadurl).openConnection();
            // getContentLength returns -1 when the server sends no length; progress then stays at
            // 0 and only the dismissal shows the end.
            int length = connection.getContentLength();
            InputStream is = connection.getInputStream();
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            long count = 0;
            int lastProgress = 0;
            int read;
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
                count += read;
                // Example: 4,000,000 of 8,000,000 bytes gives 400,000,000 / 8,000,000 = 50. count
                // is a long, so count * 100 stays exact for large files.
                final int progress = length > 0 ? (int) (count * 100 / length) : 0;
                // Posting only when the whole percent changes keeps this to about 100 posts
                // instead of one per 8 KB buffer.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.setProgress(progress);
                        }
                    });
                }
            }
            fos.close();
            is.close();
            connection.disconnect();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                    // Runs only after both streams are closed, so the installer gets the complete
                    // file.
                    installApk(apkFile);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                    Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is needed because mContext may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
