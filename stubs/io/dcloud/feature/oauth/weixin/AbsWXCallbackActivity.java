// Stand-in for DCloud's WeChat sign-in module (a sign-in service is not rebuilt here): the screen
// that WeChat opens with the sign-in answer. It logs the intent it got and closes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallback", "sign-in answer: " + getIntent());
        finish();
    }
}
