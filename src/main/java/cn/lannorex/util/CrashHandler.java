/*
 * Replaces the process-wide default uncaught-exception handler with one shared instance. On a
 * crash it records the app version, a timestamp, every readable static field of android.os.Build
 * and the full stack trace. With no network the record is written to crash.log on external
 * storage; with a network it is passed to uploadError, which arranges it into a map of request
 * parameters. After a handled crash the process is killed. init must be called with a Context
 * before any crash, because info collection and the network check use mContext.
 */
package cn.lannorex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    // 程序的Context对象
    private Context mContext;
    // 用来存储设备信息和异常信息
    private Map<String, String> infos = new HashMap<String, String>();

    // 用于格式化日期
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context;
        // The previous default must be read before the replacement; read afterwards it would be
        // this handler, and delegating would call back into itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so delegation happens only then
        // and only if a previous handler exists. Every other case ends by killing the process.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            //日志已保存，结束当前进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 自定义错误处理,收集错误信息
     *
     * @param ex 异常信息
     * @return true-错误正常处理完成 ; false-错误没有处理完成(返回给系统处理, 这里的表现就是系统弹错误框关闭当前进程)
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //收集设备参数信息
        collectDeviceInfo(mContext);
        //保存日志文件
        saveCrashInfo2File(ex);
        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        PackageInfo pi = SignHelper.getPackageInfo(ctx);
        if (pi != null) {
            String versionName = pi.versionName == null ? "null" : pi.versionName;
            String versionCode = pi.versionCode + "";
            infos.put("versionName", versionName);
            infos.put("versionCode", versionCode);
            infos.put("datetime", formatter.format(new Date()));
        }
        //使用反射来收集设备信息.在Build类中包含各种设备信息,
        //例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // infos lives as long as the singleton, so entries from an earlier call are
                // overwritten by key rather than cleared.
                infos.put(field.getName(), field.get(null).toString());
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 无网络时保存错误信息到文件中，有网络时交给uploadError
     *
     * @param ex
     * @return 写入文件时返回文件名称, 否则返回null
     */
    private String saveCrashInfo2File(Throwable ex) {

        // Writes one "key=value;" line per entry, in HashMap iteration order, which is
        // unspecified.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + ";\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // After the main trace, which already lists its causes, each cause in the chain is printed
        // again as a separate trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();

        // Offline, the trace is appended and saved to a file. Online, the device info, the trace
        // and the Build MODEL value go to uploadError and null is returned.
        if (!NetConnect.isNetworkAvailable(mContext)) {
            try {
                sb.append("error_content:" + result);
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // The path is crash/<package name>/crash.log on external storage, and each
                    // crash replaces the previous log. When storage is not mounted nothing is
                    // written, yet "crash.log" is still returned.
                    String path = Environment.getExternalStorageDirectory().getPath() + "/crash/"
                            + mContext.getPackageName() + "/";
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    try (FileOutputStream fos = new FileOutputStream(path + "crash.log")) {
                        fos.write(sb.toString().getBytes());
                    }
                }
                return "crash.log";
            } catch (Exception e) {
                Log.e(TAG, "an error occured while writing file...", e);
            }
        } else
            uploadError(sb.toString(), result, infos.get("MODEL"));
        return null;
    }

    /**
     * 整理错误信息参数
     */
    public void uploadError(String device_detail, String error_content, String user_terminal) {
        // error_type is the text before the first colon of the trace, so
        // "java.lang.IllegalStateException: bad" gives "java.lang.IllegalStateException". With no
        // colon, or a colon at index 0 or 1, it stays empty. For an exception without a message,
        // the first colon may sit in a later frame such as "(Foo.java:12)", so the extracted text
        // spans several lines.
        int index = error_content.indexOf(":");
        String error_type = "";
        if (index > 1)
            error_type = error_content.substring(0, index);

        Map<String, String> map = new HashMap<String, String>();

        // The id and app_id entries are fixed constants. The remaining entries come from the
        // arguments and SignHelper.getImsi, all under the "params[param][...]" key scheme.
        map.put("params[id]", "1456");
        map.put("params[param][app_id]", "117");
        map.put("params[param][device_type]", "Android");
        map.put("params[param][user_imsil]", SignHelper.getImsi(mContext));
        map.put("params[param][device_detail]", device_detail);
        map.put("params[param][error_content]", error_content);
        map.put("params[param][error_type]", error_type);
        map.put("params[param][user_terminal]", user_terminal);
        map.put("params[param][remark]", "");

    }
}
