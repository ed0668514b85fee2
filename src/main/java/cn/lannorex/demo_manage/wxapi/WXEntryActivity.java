/*
 * Empty subclass of the DCloud WeChat callback activity; all behavior is inherited.
 */
package cn.lannorex.demo_manage.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
