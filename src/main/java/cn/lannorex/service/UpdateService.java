/*
 * Downloads an APK from the URL given in the start intent into the app cache directory, shows
 * progress in a status-bar notification and opens the package installer once the file's signature
 * check passes. onStartCommand prepares the target file and notification and starts a
 * DownLoadThread. That thread runs downloadUpdateFile and posts DOWN_OK or DOWN_ERROR to handler,
 * which rebuilds the notification as an install or retry action. The builder nb,
 * notificationManager, pendingIntent, dt and the static URL and file fields are shared by the
 * service, the worker thread and the handler. createFile must run before a download, and
 * createNotification before downloadUpdateFile, which uses notificationManager.
 */
package cn.lannorex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.lannorex.application.MyApplication;
import cn.lannorex.demo_manage.R;
import cn.lannorex.util.CallHelper;
import cn.lannorex.util.SignHelper;
import cn.lannorex.util.UpdateClickReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    /**
     * Percentage step of the progress display: the notification only shows multiples of 3, such as
     * 3, 6 or 9.
     */
    private static final int DOWN_STEP = 3;

    /**
     * Milliseconds, applied to both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10000;// 超时
    /**
     * Message.what codes the worker thread sends to handler: DOWN_ERROR leads to the retry
     * notification, DOWN_OK to the install prompt.
     */
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;

    /**
     * Taken from the "downloadUrl" extra on a first start and reused by createDownLoad, so a retry
     * downloads the same address.
     */
    private static String downloadUrl;// 下载链接

    static Context mContext;

    private RemoteViews contentView;
    /**
     * Set by createFile, together with updatePath, to the cache directory plus the app name and
     * ".apk". The download, the signature check and the install intent all use this file.
     */
    public static File updateFile;

    static String updatePath;

    private String appName;
    private NotificationManager notificationManager;
    private Intent updateIntent;
    private PendingIntent pendingIntent;
    private Notification notification;
    private Notification.Builder nb;

    /**
     * Non-null while a download runs or after it succeeded. onStartCommand starts no new download
     * while it is set, and both error paths reset it to null.
     */
    DownLoadThread dt;

    static String safeLink;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registration comes before the intent check, so even a start with a null intent leaves
        // the service reachable through CallHelper.
        mContext = getApplicationContext();
        CallHelper.updateService = this;
        if (intent != null) {
            // Only one download runs at a time: a repeated start while dt is set just shows a
            // toast.
            if (dt == null) {
                appName = mContext.getResources().getString(R.string.app_name);
                downloadUrl = intent.getStringExtra("downloadUrl");
                // createFile returns false only after an IOException; the service then stops
                // itself without showing a notification.
                if (createFile(appName)) {
                    createNotification();
                    dt = new DownLoadThread();
                    dt.start();// 线程开始
                } else {
                    Toast.makeText(this, "无法创建下载目录", Toast.LENGTH_SHORT).show();
                    stopSelf();
                }
            } else {
                Toast.makeText(this, "安装包已经在下载，请稍候...",
                        Toast.LENGTH_SHORT).show();
            }
        }
        return super
                .onStartCommand(intent, START_REDELIVER_INTENT, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 异步处理UI操作
     */
    private final Handler handler = new Handler() {

        // handler was created without a Looper argument while the service object was being
        // constructed on the main thread, so these notification updates, toasts and activity
        // starts run there.
        public void handleMessage(Message msg) {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            switch (msg.what) {
                case DOWN_ERROR:
                    // Clearing dt lets a later start or createDownLoad begin a fresh download.
                    dt = null;
                    // 点击重新下载
                    Intent intent = new Intent(mContext,
                            UpdateClickReceiver.class);
                    intent.setAction("notification_clicked");
                    // Tapping the failed notification sends a one-shot broadcast with action
                    // "notification_clicked" to UpdateClickReceiver. Android 12 and later require
                    // a mutability flag, hence FLAG_IMMUTABLE there.
                    pendingIntent = PendingIntent.getBroadcast(
                            UpdateService.this, 0, intent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                    ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                                    : PendingIntent.FLAG_ONE_SHOT);

                    nb.setContentIntent(pendingIntent);
                    nb.setContentText("下载失败，点击重新下载");
                    notification = nb.build();
                    // Reusing the id of the progress notification replaces that notification
                    // instead of adding a second one.
                    notificationManager.notify(R.layout.notification_progress,
                            notification);

                    break;
                case DOWN_OK:
                    // 点击安装
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri mUri = null;
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mUri = FileProvider.getUriForFile(
                                mContext,
                                mContext.getApplicationContext().getPackageName() + ".provider",
                                updateFile);
                        i.setDataAndType(mUri, "application/vnd.android.package-archive");
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        mUri = Uri.fromFile(updateFile);
                        i.setDataAndType(mUri,
                                "application/vnd.android.package-archive");
                    }

                    Log.i("updateService", mUri.toString());

                    // API 31 and later need a mutability flag, so FLAG_IMMUTABLE is used there;
                    // older versions pass no flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(UpdateService.this,
                                0, i, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(UpdateService.this,
                                0, i, 0);
                    }
                    nb.setContentIntent(pendingIntent);
                    nb.setContentText("点击安装");
                    // Forces the bar to full, because the stepped progress in downloadUpdateFile
                    // stops at the last multiple of 3 it reached, which is at most 99.
                    nb.setProgress(100, 100, false);
                    notification = nb.build();
                    notificationManager.notify(R.layout.notification_progress,
                            notification);

                    // On Android 8 and later the install permission is only logged; the installer
                    // is launched either way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean haveInstallPermission;
                        haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                        if (haveInstallPermission) {
                            Log.i("updateService", "安装外部应用权限已开启");
                        } else {
                            Log.i("updateService", "无安装外部应用权限,点击通知栏通知可手动安装");
                        }
                    }

                    // The installer opens at once and the service stops. The notification keeps
                    // the same intent, so the user can still install later by tapping it.
                    startActivity(i);
                    // 结束service
                    stopSelf();

                    break;
            }
        }
    };

    /**
     * 检查缓存目录下是否有安装包文件，没有则新建
     */
    public static boolean createFile(String appName) {
        // Example: with app name "Demo" the file is the cache directory path plus "/Demo.apk". An
        // existing file is reused and later overwritten by the download. If mkdirs fails,
        // createNewFile throws and the result is false.
        boolean isCreateSuccess = false;
        try {
            File file = new File(MyApplication.CacheDir);
            updatePath = file + "/" + appName + ".apk";
            updateFile = new File(updatePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!updateFile.exists()) {
                updateFile.createNewFile();
                isCreateSuccess = true;
            } else {
                isCreateSuccess = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            isCreateSuccess = false;
        }
        return isCreateSuccess;
    }

    /**
     * 创建通知栏
     */
    public void createNotification() {
        // On the first start pendingIntent is still null, so the notification has no content
        // intent. On a retry it holds the last PendingIntent that handler assigned.
        nb = new Notification.Builder(this)
                .setContentTitle(appName + " 升级")
                .setSmallIcon(R.drawable.icon)
                .setContentText("正在下载...")
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis());
        nb.setOngoing(true);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Android 8 and later require a channel, and the package name serves as its id. Creating a
        // channel again with an existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            nb.setChannelId(getApplicationContext().getPackageName());
            notificationManager.createNotificationChannel(new NotificationChannel(getApplicationContext().getPackageName(), appName + " 升级", NotificationManager.IMPORTANCE_DEFAULT));
        }

        notification = nb.build();
        notificationManager.notify(R.layout.notification_progress, notification);

    }

    /**
     * 下载更新文件
     */
    public long downloadUpdateFile(String downloadUrl, String savePath)
            throws Exception {
        int responseCode = 0;
        int totalSize = 0;//记录下载的总大小
        URL url = new URL(downloadUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        // Requesting an uncompressed transfer keeps getContentLength equal to the number of bytes
        // actually read, which the percentage calculation relies on.
        con.setRequestProperty("Accept-Encoding", "identity");
        con.setConnectTimeout(TIMEOUT);
        con.setReadTimeout(TIMEOUT);
        // cl is -1 when the server sends no length. The percentage below is then negative, so the
        // display stays at the 3% shown after the first chunk.
        int cl = con.getContentLength();
        responseCode = con.getResponseCode();
        // Only 404 is rejected here. Other error statuses make getInputStream throw, which the
        // thread also reports as DOWN_ERROR.
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND)
            throw new Exception("fail!");
        InputStream is = con.getInputStream();
        // append is false, so earlier content of the file is overwritten.
        OutputStream os = new FileOutputStream(savePath, false);
        byte[] bs = new byte[1024];
        int length;

        // 刷新进度
        if (Build.VERSION.SDK_INT >= 26) {
            nb = new Notification.Builder(this)
                    .setContentTitle(appName + " 升级")
                    .setSmallIcon(R.drawable.icon)
                    .setContentText("正在下载...")
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
                    .setChannelId(getApplicationContext().getPackageName());
            NotificationChannel mChannel = new NotificationChannel(getApplicationContext().getPackageName(), appName + " 升级", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(mChannel);  //通知栏
        } else {
            nb = new Notification.Builder(this)
                    .setContentTitle(appName + " 升级")
                    .setSmallIcon(R.drawable.icon)
                    .setContentText("正在下载...")
                    .setContentIntent(pendingIntent)
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis());
        }

        int progress = 0;

        while ((length = is.read(bs)) != -1) {
            os.write(bs, 0, length);
            totalSize += length;

            //重新设置文字和进度
            if(progress != 0 && !(totalSize * 100.0 / cl - DOWN_STEP >= progress)) {
                continue;
            }
            progress += DOWN_STEP;

            Log.i("updateService", "正在下载..." + progress + "%");
            nb.setContentText("正在下载..." + progress + "%");
            nb.setProgress(100, progress, false);
            notification = nb.build();
            notificationManager.notify(R.layout.notification_progress,
                    notification);
        }

        if (con != null) {
            con.disconnect();
        }
        is.close();
        os.close();
        // Returns the number of bytes written; an empty body gives 0, which the thread reports as
        // DOWN_ERROR.
        return totalSize;
    }

    /**
     * Runs one download off the main thread and always reports its outcome to handler with a
     * single message.
     */
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            Message msg = new Message();
            try {
                long downloadSize = downloadUpdateFile(downloadUrl,
                        updateFile.toString());
                if (downloadSize > 0) {
                    // The package is accepted only when SignHelper's value for the file equals the
                    // expected constant. Any other value sends DOWN_ERROR, so a file failing the
                    // check is never offered for install.
                    int updateapkSignatures = SignHelper.getSignaturesFromApk(updatePath);
                    Log.i("signature", updateapkSignatures + "");
                    if (updateapkSignatures == -1041668351) {
                        // 下载成功
                        msg.what = DOWN_OK;
                    } else {
                        // 签名不符
                        msg.what = DOWN_ERROR;
                    }
                } else {
                    // 下载失败
                    msg.what = DOWN_ERROR;
                }
                handler.sendMessage(msg);
            } catch (Exception e) {
                // dt is cleared here and again when handler receives the error.
                dt = null;
                e.printStackTrace();
                // 下载失败
                msg.what = DOWN_ERROR;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Starts a new download without checking dt. It reuses downloadUrl, updateFile and appName
     * from an earlier onStartCommand, so that must have run first.
     */
    public void createDownLoad() {
        createNotification();
        dt = new DownLoadThread();
        dt.start();// 线程开始
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps callers from reaching a destroyed service.
        CallHelper.updateService = null;
    }

}
