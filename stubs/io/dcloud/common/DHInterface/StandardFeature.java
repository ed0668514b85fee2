// Stand-in for DCloud's H5+ runtime (not served by any registry): the base class of a native
// plugin. The runtime creates the plugin and calls its public methods by name.
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

public abstract class StandardFeature {
    public void onStart(Context context, Bundle bundle, String[] args) {
    }
}
