/*
 * Acts only on the "notification_clicked" action, and only while CallHelper.updateService is not
 * null, calling its createDownLoad.
 */
package cn.lannorex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 点击"下载失败"通知后重新下载
 */
public class UpdateClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notification_clicked".equals(intent.getAction()) && CallHelper.updateService != null) {
            CallHelper.updateService.createDownLoad();
        }
    }
}
