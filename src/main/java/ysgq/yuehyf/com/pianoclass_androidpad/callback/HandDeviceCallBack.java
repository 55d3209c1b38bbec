/*
 * Callback for hand-device events: connect, disconnect, and a search that returns the devices
 * found.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.callback;

import com.melveren.connect.MyDevice;

import java.util.List;

public interface HandDeviceCallBack {
    void connectDevice(MyDevice device);
    void disConnectDevice(MyDevice device);
    void seachedDevice(List<MyDevice> devices);

}
