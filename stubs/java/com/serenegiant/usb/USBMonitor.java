package com.serenegiant.usb;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the USB camera library's USBMonitor, a plain stand-in for a USB camera device: it
 * watches one attached UVC camera (video class device) while registered.
 */
public class USBMonitor {
    private final UsbDevice camera = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0c45, 0x6366,
            239, 2, 1, "USB", "USB Camera", "1.00", new UsbConfiguration[0], "0001",
            false, false, false, false, true).build(new IUsbSerialReader.Stub() {
        @Override
        public String getSerial(String packageName) {
            return "0001";
        }
    });
    private boolean registered;

    public void register() {
        registered = true;
    }

    public void unregister() {
        registered = false;
    }

    /** Attached devices seen while registered: the one camera. */
    public int getDeviceCount() {
        return registered ? 1 : 0;
    }

    public UsbDevice getDevice(int index) {
        return registered && index == 0 ? camera : null;
    }
}
