/*
 * Downloads an app update package, shows its progress in a notification, and turns that
 * notification into an install shortcut. This happens only when the file is signed like the
 * installed app. onStartCommand chooses the URL and target file, posts notification 0 and starts a
 * worker thread. The worker writes the file through downloadUpdateFile, which refreshes
 * notification 0 in steps of 10 percent, and checks the signature with hasSameSignature. It then
 * sends one message to updateHandler, which rewrites notification 0 on the main thread. The
 * builder, manager and pending intent are fields shared by both threads.
 */
package com.prilalor.convenientlife.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.lib.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateService extends Service {
    /** 下载完成 */
    private static final int DOWNLOAD_COMPLETE = 0;
    /** 下载失败 */
    private static final int DOWNLOAD_FAIL = 1;
    RemoteViews contentView;
    private int titleId = 0;
    private String apkUrl = "http://softfile.3g.qq.com:8080/msoft/179/1105/10753/MobileQQ1.0(Android)_Build0198.apk"; // 更新包下载地址
    private File updateDir = null; // 更新包文件夹
    private File updateFile = null; // 更新包文件
    private NotificationManager updateNotificationManager = null; // 通知管理器
    private Notification updateNotification = null; // 通知
    private NotificationCompat.Builder m_builder = null;
    private Intent updateIntent = null; // 点击通知之后的意图
    private PendingIntent updatePendingIntent = null; // 更新Pending
    Thread tUpdateRunnable = null;
	
	@Override
	public void onCreate() {
		super.onCreate();

	}

	/**
	 * Deprecation is suppressed for the one-argument NotificationCompat.Builder constructor used
	 * below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // The downUrl extra, when present, replaces the default download address. A restart by the
        // system brings no intent.
        if (intent != null && intent.getStringExtra("downUrl") != null)
        {
            apkUrl = intent.getStringExtra("downUrl");
        }

        // 判断SD卡是否存在
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // 获得存储卡的路径
            updateDir = new File(Constant.BKAPK);
            // The file name is fixed, so each download overwrites the same file. If storage is not
            // mounted, both fields stay null; the worker's exists() call then throws, and the
            // failure message is sent.
            updateFile = new File(Constant.BKAPK, "/" + "kbanguser.apk");
        }
        // 创建通知
        updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Kept in a field so the download loop and updateHandler keep editing this same
        // notification.
        m_builder = new NotificationCompat.Builder(this);
        m_builder.setContentTitle(getString(R.string.app_name)+getResources().getString(R.string.version_update_tips)); // 版本升级提示
        m_builder.setContentText(getString(R.string.app_name) + "0 %");
        m_builder.setSmallIcon(R.drawable.icon);
        updateIntent = new Intent(this, MainActivity.class); // 这里意图指定自己，可以根据自己情况来指定不同。
        // Tapping the notification opens MainActivity until a finished download replaces this
        // intent with the installer intent.
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0); // 创建PendingIntent对象
        m_builder.setContentIntent(updatePendingIntent); // 利用PendingIntent来构造notification
        m_builder.setAutoCancel(true);
        // Every later update uses id 0, so it replaces this notification instead of adding
        // another.
        updateNotificationManager.notify(0, m_builder.build());
        //开线程更新
        tUpdateRunnable = new Thread(new updateRunnable());
        tUpdateRunnable.start();

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so the service cannot be bound and works only when started.
		return null;
	}

    class updateRunnable implements Runnable {
        /**
         * Obtained when the runnable is constructed in onStartCommand and sent exactly once. Each
         * path below sets what before sending it.
         */
        Message message = updateHandler.obtainMessage();
        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                // 增加权限<uses-permission
                // android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
                if (!updateDir.exists()) {
                    // The mkdirs result is not checked. If the directory is still missing,
                    // createNewFile throws, and the catch reports failure.
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }

                // 下载函数
                boolean iDownload = downloadUpdateFile(apkUrl, updateFile);
                // Both checks must pass. A file from another package or signer is reported as a
                // failure and stays on disk.
                if (iDownload && hasSameSignature(updateFile)) {
                    // 下载成功
                    message.what = DOWNLOAD_COMPLETE;
                    updateHandler.sendMessage(message);
                } else {
                    // 下载失败
                    message.what = DOWNLOAD_FAIL;
                    updateHandler.sendMessage(message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // 下载失败
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }


    /**
     * Returns true only when the archive parses, has signatures, names this app's package, and has
     * a signature array equal to the installed app's in both length and order. A package lookup
     * failure returns false.
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @SuppressLint("StringFormatInvalid")
    public boolean downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        int downloadCount = 0;
        int currentSize = 0;
        long totalSize = 0;
        int updateTotalSize = 0;
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            if (currentSize > 0) {
                httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
            }
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);
            // Reading the length opens the connection; it is -1 when the server sends no
            // Content-Length, which makes the method return false below.
            updateTotalSize = httpConnection.getContentLength();
            // Only 404 is checked here; other error codes make getInputStream throw an
            // IOException.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail !");
            }
            is = httpConnection.getInputStream();
            // Opened in overwrite mode, so leftovers from an earlier attempt are truncated.
            fos = new FileOutputStream(saveFile, false);
            byte buffer[] = new byte[4096];
            int readsize = 0;
            if (updateTotalSize > 0) {
                while ((readsize = is.read(buffer)) > 0) {
                    if(Utils.haveInternet()){
                        fos.write(buffer, 0, readsize);
                        totalSize += readsize;
                        // 为了防止频繁的通知导致应用吃紧，百分比增加10才通知一次
                        if ((downloadCount == 0)
                                || (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount) {
                            downloadCount += 10;
                            // 更新进度
							RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.not_update);
							String proportion = AppApplication.getInstance().getResources().getString(R.string.version_download_proportion);
							// The localized format receives the step as a string, and "%" is
							// appended afterwards.
							String strProportion = String.format(proportion, downloadCount+"")+"%";
                            contentView.setTextViewText(R.id.tvProcess, strProportion);
                            contentView.setProgressBar(R.id.pbDownload, 100, downloadCount, false);
                            m_builder.setContentTitle(getString(R.string.app_name)); // 下载进度
                            m_builder.setContent(contentView); // 进度显示
                            m_builder.setContentIntent(updatePendingIntent); // 这里意图指定自己，可以根据自己情况来指定不同。
                            m_builder.setAutoCancel(true);
							updateNotificationManager.notify(0, m_builder.build());
                        }
                    }else
                    return false;
                }
            } else {
                return false;
            }
        } finally {
            // Runs on every exit, including the false returns inside the loop and thrown errors.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        return true;
    }

    /**
     * Created with the thread's looper while the service object is constructed, so messages are
     * handled on the main thread.
     */
    private Handler updateHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_COMPLETE: // 下载成功
                    Uri uri = Uri.fromFile(updateFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Tapping the notification now opens the package installer for the downloaded
                    // file instead of MainActivity.
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
                    m_builder.setDefaults(Notification.DEFAULT_SOUND); // 默认的声音
                    // Clearing the custom progress view lets the plain title and text show again.
                    m_builder.setContent(null);
                    m_builder.setContentTitle(getString(R.string.app_name));
                    m_builder.setContentText(getString(R.string.version_download_success)); // 下载成功
                    m_builder.setContentIntent(updatePendingIntent); // 设置PendingIntent
                    m_builder.setAutoCancel(true);
                    updateNotificationManager.notify(0, m_builder.build());
                    break;
                // The failure and default branches are identical. Both keep the current pending
                // intent, which opens MainActivity.
                case DOWNLOAD_FAIL: // 下载失败
                    m_builder.setContentTitle(getString(R.string.app_name));
                    m_builder.setContent(null);
					m_builder.setContentText(getString(R.string.version_download_fail)); // 下载失败
                    m_builder.setContentIntent(updatePendingIntent); // 设置PendingIntent
                    m_builder.setAutoCancel(true);
                    updateNotificationManager.notify(0, m_builder.build());
                    break;
                default:
                    m_builder.setContentTitle(getString(R.string.app_name));
                    m_builder.setContent(null);
					m_builder.setContentText(getString(R.string.version_download_fail)); // 下载失败
                    m_builder.setContentIntent(updatePendingIntent); // 设置PendingIntent
                    m_builder.setAutoCancel(true);
                    updateNotificationManager.notify(0, m_builder.build());
                    break;
            }
        }
    };

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
