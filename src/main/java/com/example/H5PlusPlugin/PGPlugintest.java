/*
 * Exposes native device features to JavaScript running in a webview. These cover permission
 * checks, an app update download service, Excel export, file-to-Base64 conversion, camera-based
 * code and ID-document scanning, and listening for a hardware scanner's broadcasts. Most public
 * methods take the calling webview plus a JSONArray whose first element is the JavaScript callback
 * id, and answer through JSUtil.execCallback. Features that open another activity register a
 * one-shot onActivityResult listener on the app before calling startActivityForResult, and that
 * listener relays the result to the callback. The scanner feature keeps one broadcast receiver and
 * one MediaPlayer in instance fields, replacing the receiver on each call and creating the player
 * only once.
 */
package com.example.H5PlusPlugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.lannorex.demo_manage.R;
import cn.lannorex.service.UpdateService;
import cn.lannorex.util.ExcelUtil;
import cn.lannorex.util.FileToBase64;

import com.zxing.activity.CaptureActivity;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PGPlugintest extends StandardFeature {
    /**
     * Static, so every instance shares it; it is assigned the application context each time a scan
     * broadcast arrives.
     */
    private static Context mContext;
    /**
     * Created lazily by initBeepSound and reused for every beep; it stays null while beeping is
     * off or if loading the sound failed.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Passed as both left and right volume to MediaPlayer.setVolume, whose scale runs from 0.0 to
     * 1.0, so the beep plays at one tenth of full volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Vibration length in milliseconds for each received scan.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Starts true and is set false by listenScan when the ringer is not in normal mode; nothing in
     * this class sets it back to true, so once cleared, later calls stay silent.
     */
    private boolean playBeep = true;
    /**
     * Action of the scanner broadcast; the receiver's filter and its onReceive check both match on
     * this string.
     */
    private static final String RECEIVE_SCAN_ACTION = "com.android.server.scannerservice.broadcast";
    public static final String AUDIO_SERVICE = "audio";
    public static final String VIBRATOR_SERVICE = "vibrator";
    /**
     * Holds the one registered scan receiver so a later listenScan call can unregister it before
     * registering a new one.
     */
    private BroadcastReceiver receiverScan;
    /**
     * Request code used by activityCallBack; its listener ignores activity results carrying any
     * other code.
     */
    private final static int REQUESTCODE = 10000;
    private static final int PERMISSION_REQUESTCODE = 99;
    private static final int PERMISSION_REQUESTCODE1 = 100;
    private static final int PERMISSION_REQUESTCODE_ALL = 101;
    /**
     * The set checkPermission asks for; only the entries not yet granted are requested.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_SETTINGS};

    /**
     * 检查权限
     */
    public void checkPermission(IWebview webview, JSONArray args) {
        Activity activity = webview.getActivity();
        //检测是否有相应的权限
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permissions exist from API 23; on older versions they are granted at
            // install, so the method does nothing there.
            List<String> mPermissionList = new ArrayList<>();
            // Collects only the missing permissions so the system dialog lists just those; for
            // example, if only CAMERA is missing, a one-element array is passed on.
            for (int i = 0; i < this.permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(activity, this.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(this.permissions[i]);
                }
            }
            // When everything is already granted no request is made, and in no case is a
            // JavaScript callback sent.
            if (mPermissionList.size() > 0) {//有权限没有通过
                startRequestPermission(activity, mPermissionList.toArray(new String[mPermissionList.size()]));
            }
        }
    }

    /**
     * 开始提交请求权限
     */
    private void startRequestPermission(Activity object, String[] arrayList) {
        // The user's answer is delivered to the activity, not back here; this call returns at
        // once.
        ActivityCompat.requestPermissions(object, arrayList, PERMISSION_REQUESTCODE);
    }


    /**
     * Starts the download once storage permission and, on Android 8.0 and later, permission to
     * install unknown apps are both present. Index 0 of the array is the callback id and index 1
     * the download URL. When storage permission is missing it only requests it and returns, so the
     * caller must call again after it is granted.
     */
    public void updateApp(final IWebview pWebview, final JSONArray array) {
        final Context context = pWebview.getContext();
        final Activity activity = pWebview.getActivity();

        //检测是否有存储空间的权限
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //如果被禁用的话，此方法返回true
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Shown only when shouldShowRequestPermissionRationale is true, which happens
                // after the user has already denied the permission once.
                Toast.makeText(activity, "\u8bf7\u5141\u8bb8\u8bbf\u95ee\u60a8\u7684\u5b58\u50a8\u5361\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u5347\u7ea7\uff01", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUESTCODE);
        } else {
            //检测是否在有未知来源安装 Android 8.0
            if (Build.VERSION.SDK_INT >= 26) {
                // canRequestPackageInstalls exists from API 26, hence the version check around it.
                if (activity.getPackageManager().canRequestPackageInstalls()) {
                    startUpdateService(pWebview, array);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setIcon(R.drawable.icon);
                    builder.setTitle("\u63d0\u9192");
                    builder.setMessage("\u5b89\u88c5\u5e94\u7528\u9700\u8981\u6253\u5f00\u672a\u77e5\u6765\u6e90\u6743\u9650\uff0c\u8bf7\u53bb\u8bbe\u7f6e\u4e2d\u5f00\u542f\u6743\u9650");
                    builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            //注意这个是8.0新API
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                            // The app object holds the system-event listeners; the same instance
                            // is needed both to register and to unregister below.
                            final IApp app = pWebview.obtainFrameView().obtainApp();
                            //寄存器
                            ISysEventListener l = new ISysEventListener() {
                                //回调方法
                                @Override
                                public boolean onExecute(ISysEventListener.SysEventType sysEventType, Object object) {
                                    Object obj[] = (Object[]) object;
                                    // The event object is cast to an array whose first two entries
                                    // are the request code and the result code.
                                    int requestCode = (int) obj[0];
                                    int resultCode = (int) obj[1];
                                    if (sysEventType == ISysEventListener.SysEventType.onActivityResult) {
                                        // 在结果回调中移除监听
                                        app.unregisterSysEventListener(this, ISysEventListener.SysEventType.onActivityResult);
                                        // 111 matches the code given to startActivityForResult
                                        // below; results from other activities are ignored here.
                                        if (requestCode == 111) {
                                            JSONArray args = new JSONArray();
                                            // The permission is also checked directly, so an
                                            // update proceeds even when the settings screen
                                            // returns a code other than RESULT_OK after the user
                                            // enabled the switch.
                                            if (resultCode == Activity.RESULT_OK || activity.getPackageManager().canRequestPackageInstalls()) {//具有管理权限
                                                startUpdateService(pWebview, array);
                                            } else {
                                                args.put("\u7528\u6237\u53d6\u6d88");
                                                // A refusal is reported with OK status and a
                                                // one-element message array, not with ERROR status.
                                                JSUtil.execCallback(pWebview, array.optString(0), args, JSUtil.OK, false);
                                            }
                                        }
                                    }
                                    return false;
                                }
                            };
                            //调用方法传入监听
                            app.registerSysEventListener(l, ISysEventListener.SysEventType.onActivityResult);
                            // The listener is registered before this launch, so the result cannot
                            // arrive before it is listening.
                            pWebview.getActivity().startActivityForResult(intent, 111);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            } else {
                startUpdateService(pWebview, array);
            }
        }
    }

    /**
     * 启动更新版本服务
     */
    public void startUpdateService(final IWebview pWebview, final JSONArray array) {
        //启动更新版本服务
        Intent intent = new Intent();
        intent.setClass(pWebview.getActivity(), UpdateService.class);
        // Index 1 of the JavaScript arguments becomes the download URL extra; optString yields an
        // empty string when it is absent.
        intent.putExtra("downloadUrl", array.optString(1));
        pWebview.getActivity().startService(intent);
    }


    /**
     * 导出Excel
     */
    public void exportExcel(IWebview pWebview, JSONArray array) {
        final Context context = pWebview.getContext();
        final String callBackId = array.optString(0);
        try {
            // getJSONObject throws JSONException if index 1 is missing or not an object; the outer
            // catch reports that as an input error, while failures inside writeExcel are caught by
            // the inner block with a different message.
            final JSONObject obj = array.getJSONObject(1);
            try {
                String excelName = ExcelUtil.writeExcel(context, obj);
                JSONArray args = new JSONArray();
                // On success the callback receives a one-element array holding the value
                // writeExcel returned.
                args.put(excelName);
                JSUtil.execCallback(pWebview, callBackId, args, JSUtil.OK, false);
            } catch (Exception e) {
                e.printStackTrace();
                JSONArray args = new JSONArray();
                args.put("\u751f\u6210EXCEL\u5931\u8d25" + e.getMessage());
                JSUtil.execCallback(pWebview, callBackId, args, JSUtil.ERROR, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JSONArray args = new JSONArray();
            args.put("\u5165\u53c2\u89e3\u6790\u5931\u8d25" + e.getMessage());
            JSUtil.execCallback(pWebview, callBackId, args, JSUtil.ERROR, false);
        }
    }


    /**
     * 传入路径，返回Base64
     */
    public void getFileBase64(IWebview pView, JSONArray args) {
        String callBackID = args.optString(0);
        String uri = args.optString(1);
        try {
            // The value from FileToBase64.getBase64 is sent directly as the callback payload; a
            // JSONException is routed to errorCallback.
            JSUtil.execCallback(pView, callBackID, FileToBase64.getBase64(uri), JSUtil.OK, false);
        } catch (JSONException e) {
            errorCallback(pView, callBackID, e.getMessage());
        }
    }

    /**
     * Wraps the message in an object under the key errMsg and sends it with OK status, so
     * JavaScript must look for errMsg to tell failure from success.
     */
    private void errorCallback(IWebview pView, String callBackID, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("errMsg", msg);
            JSUtil.execCallback(pView, callBackID, obj, JSUtil.OK, false);
        } catch (JSONException e) {
            System.out.println(e);
            // If building the object fails, the raw exception message is sent instead, still with
            // OK status.
            JSUtil.execCallback(pView, callBackID, e.getMessage(), JSUtil.OK, false);
        }
    }


    /**
     * 打开相机扫描，返回扫描编码
     */
    public void scanCode(IWebview pWebview, JSONArray array) {
        Activity activity = pWebview.getActivity();
        final Context context = pWebview.getContext();
        String callBackId = array.optString(0);
        Intent intent = new Intent();
        String actionMode = array.optString(1);
        // When camera permission is missing it only requests it and returns without any callback;
        // the caller has to call again after permission is granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //如果被禁用的话，此方法返回true
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                Toast.makeText(activity, "\u8bf7\u5141\u8bb8\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\uff0c\u5426\u5219\u65e0\u6cd5\u626b\u63cf\u4e8c\u7ef4\u7801\uff01", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUESTCODE1);
        } else {
            intent.setClass(activity, CaptureActivity.class);
            // Index 1 supplies the action mode and index 2 the notice text for CaptureActivity.
            intent.putExtra("actionMode", actionMode);
            intent.putExtra("noticeText", array.optString(2));
            // The scanned value is read back from the result extra named Code.
            activityCallBack(pWebview, callBackId, "Code", intent);
        }
    }


    /**
     * 打开相机识别证件，返回识别结果
     */
    public void scanCard(IWebview pWebview, JSONArray array) {
        Activity activity = pWebview.getActivity();
        final Context context = pWebview.getContext();
        String callBackId = array.optString(0);
        Intent intent = new Intent();
        String captureMode = array.optString(1);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //如果被禁用的话，此方法返回true
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                Toast.makeText(activity, "\u8bf7\u5141\u8bb8\u8bbf\u95ee\u60a8\u7684\u76f8\u673a\uff0c\u5426\u5219\u65e0\u6cd5\u8bc6\u522b\u8bc1\u4ef6\u4fe1\u606f\uff01", Toast.LENGTH_SHORT).show();
            }
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUESTCODE1);
        } else {
            String activityName;
            // An empty or Video capture mode picks the video activity; any other value picks the
            // camera activity.
            if (captureMode.equals("") || captureMode.equals("Video")) {
                activityName = "VideoActivity";
            } else {
                activityName = "CameraActivity";
            }
            // Indexes 2 and 3 are forwarded as strings; optString turns missing entries into empty
            // strings.
            intent.putExtra("side", array.optString(2));
            intent.putExtra("needImg", array.optString(3));

            // Only one document-type string at index 4 is accepted; any other value, including an
            // empty one, reports an error through errorCallback and launches nothing.
            switch (array.optString(4)) {
                case "\u8eab\u4efd\u8bc1":
                    intent.setClassName(pWebview.getActivity(), "com.fenvatia.cc.idcard.activity." + activityName);
                    break;
                default:
                    errorCallback(pWebview, callBackId, "\u4e0d\u652f\u6301\u7684\u8bc1\u4ef6\u7c7b\u578b");
                    return;
            }
            // The recognition result is read back from the result extra named OCRResult.
            activityCallBack(pWebview, callBackId, "OCRResult", intent);
        }
    }

    /**
     * Launches the intent and relays one result. For example, if the activity finishes with
     * RESULT_OK and its Code extra holds ABC, with resultVal Code JavaScript receives ["ABC"]; any
     * other result code sends a fixed message instead.
     */
    public void activityCallBack(final IWebview pWebview, final String callBackId, final String resultVal, final Intent intent) {
        //绑定apps
        final IApp app = pWebview.obtainFrameView().obtainApp();
        //寄存器
        ISysEventListener l = new ISysEventListener() {
            //回调方法
            @Override
            public boolean onExecute(ISysEventListener.SysEventType sysEventType, Object object) {
                Object obj[] = (Object[]) object;
                int requestCode = (int) obj[0];
                int resultCode = (int) obj[1];
                // The third entry of the event array is the returned Intent, which carries the
                // result extras.
                Intent data = (Intent) obj[2];
                if (sysEventType == ISysEventListener.SysEventType.onActivityResult) {
                    // 在结果回调中移除监听
                    app.unregisterSysEventListener(this, ISysEventListener.SysEventType.onActivityResult);
                    if (requestCode == REQUESTCODE) {
                        JSONArray args = new JSONArray();
                        if (resultCode == Activity.RESULT_OK) {
                            // resultVal names the extra to read, so one listener serves both code
                            // scanning and card recognition.
                            args.put(data.getStringExtra(resultVal));
                        } else {
                            args.put("\u7528\u6237\u53d6\u6d88");
                        }
                        // The last argument is false, so this callback id is meant to receive a
                        // single result.
                        JSUtil.execCallback(pWebview, callBackId, args, JSUtil.OK, false);
                    }
                }
                return false;
            }
        };
        //调用方法传入监听
        app.registerSysEventListener(l, ISysEventListener.SysEventType.onActivityResult);
        pWebview.getActivity().startActivityForResult(intent, REQUESTCODE);
    }


    /**
     * H5+监听扫码
     */
    public void listenScan(final IWebview pWebview, final JSONArray array) {
        Log.i("listenScan", "00000");

        Activity mActivity = pWebview.getActivity();
        final String callBackId = array.optString(0);
        IntentFilter intentFilter = new IntentFilter();
        // 指定广播的意图
        intentFilter.addAction(RECEIVE_SCAN_ACTION);
        // Any ringer mode other than normal, such as silent or vibrate, turns the beep off before
        // the player is set up.
        AudioManager audioService = (AudioManager) pWebview.getActivity().getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound(pWebview.getActivity());
        // Unregistering the previous receiver keeps repeated calls from stacking receivers that
        // would each fire on one scan.
        if (receiverScan != null) {
            mActivity.unregisterReceiver(receiverScan);
        }
        receiverScan = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(RECEIVE_SCAN_ACTION)) {
                    //扫描结果尾部附加了回车，需要去掉
                    String result = intent.getStringExtra("scannerdata").replaceAll("\n", "").trim();
                    JSONArray args = new JSONArray();
                    args.put(result);
                    // The last argument is true, keeping the callback alive so the same id
                    // receives every later scan.
                    JSUtil.execCallback(pWebview, callBackId, args, JSUtil.OK, true);
                    playBeepSoundAndVibrate(pWebview.getActivity());
                    mContext = context.getApplicationContext();
                }
            }
        };
        // The receiver stays registered on the activity until the next listenScan call replaces
        // it.
        mActivity.registerReceiver(receiverScan, intentFilter);


    }

    // 初始化声音
    private void initBeepSound(Activity mActivity) {
        // Runs only while beeping is on and no player exists, so the player is built once per
        // instance and reused.
        if (playBeep && mediaPlayer == null) {
            // 使用音乐流播放
            mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = mActivity.getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is cleared, so later scans only vibrate.
                mediaPlayer = null;
            }
        }
    }

    // 声音与震动
    private void playBeepSoundAndVibrate(Activity mActivity) {

        // The beep depends on playBeep, but the vibration below happens on every scan.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }

        Vibrator vibrator = (Vibrator) mActivity.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    /**
     * Rewinds the player after each beep so the next start plays the sound from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Nothing is set up at start; the receiver and player are created on demand by the methods
     * above.
     */
    @Override
    public void onStart(Context arg0, Bundle arg1, String[] arg2) {

    }

}
