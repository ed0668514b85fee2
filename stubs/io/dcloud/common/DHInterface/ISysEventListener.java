// Stand-in for DCloud's H5+ runtime (not served by any registry): a listener for system events.
// For onActivityResult the argument is {requestCode, resultCode, data}.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
        onActivityResult
    }

    boolean onExecute(SysEventType type, Object args);
}
