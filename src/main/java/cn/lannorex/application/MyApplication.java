/*
 * At startup, stores the cache directory path in a static field, which is null until then, and
 * initializes the crash handler.
 */
package cn.lannorex.application;

import android.app.Application;

import cn.lannorex.util.CrashHandler;

public class MyApplication extends Application {
    // 缓存目录：导出的Excel和下载的安装包都放在这里(provider_paths 的 cache-path)
    public static String CacheDir;

    @Override
    public void onCreate() {
        super.onCreate();
        CacheDir = getCacheDir().getPath();
        CrashHandler.getInstance().init(this);
    }
}
