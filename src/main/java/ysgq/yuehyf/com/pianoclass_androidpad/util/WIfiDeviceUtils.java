package ysgq.yuehyf.com.pianoclass_androidpad.util;

import com.melveren.connect.MyDevice;

import ysgq.yuehyf.com.pianoclass_androidpad.callback.HandDeviceCallBack;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MyPianoService;

/**
 * Searches, connects and disconnects WiFi pianos through MyPianoService; the service reports the
 * results to the callback.
 */
public class WIfiDeviceUtils {
    private MyPianoService service;

    public WIfiDeviceUtils(MyPianoService service, HandDeviceCallBack callBack) {
        this.service = service;
        service.setWifiCallback(callBack);
    }

    public void searchDevices() {
        service.searchWifiDevices();
    }

    public void connDevice(MyDevice device) {
        service.connectDevice(device);
    }

    public void disconnDevice() {
        service.disconnectDevice();
    }
}
