// Stand-in for DCloud's H5+ runtime (not served by any registry): the running H5 app, which
// passes system events (such as an activity result) on to the listeners registered for them.
package io.dcloud.common.DHInterface;

public interface IApp {
    void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);

    void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);
}
