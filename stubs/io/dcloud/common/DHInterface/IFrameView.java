// Stand-in for DCloud's H5+ runtime (not served by any registry): the frame a web view sits in.
package io.dcloud.common.DHInterface;

public interface IFrameView {
    IApp obtainApp();
}
