package com.melveren.connect.wifi;

import com.melveren.connect.MyDevice;

import java.util.List;

/** What WifiWrapper reports: pianos found, connected, disconnected, data written and data read. */
public interface WifiWrapperUiCallbacks {
    void uiDeviceFound(List<MyDevice> devices);

    void uiDeviceConnected(String ip);

    void uiDeviceDisconnected(String ip);

    void uiSuccessfulWrite(byte[] data);

    void uiReader(byte[] data);
}
