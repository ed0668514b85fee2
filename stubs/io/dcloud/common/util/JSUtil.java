// Stand-in for DCloud's H5+ runtime (not served by any registry): answers a page's callback by
// handing its id, status, payload and keep-flag to the web view.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 9;

    public static void execCallback(IWebview webview, String callbackId, Object payload, int status, boolean keepCallback) {
        webview.callback(callbackId, status, payload, keepCallback);
    }
}
