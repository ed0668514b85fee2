// Stand-in for DCloud's H5+ runtime (not served by any registry): the web view that hosts the
// page. callback() is how JSUtil hands a callback to the page side.
package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

public interface IWebview {
    Activity getActivity();

    Context getContext();

    IFrameView obtainFrameView();

    void callback(String callbackId, int status, Object payload, boolean keepCallback);
}
