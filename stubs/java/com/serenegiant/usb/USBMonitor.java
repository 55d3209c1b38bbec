package com.serenegiant.usb;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

/**
 * Stand-in for the USB camera library's USBMonitor, a plain stand-in for a USB camera device: one
 * UVC camera (video class device) is attached.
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

    public int getDeviceCount() {
        return 1;
    }

    /** The app only asks for device 0, the camera. */
    public UsbDevice getDevice(int index) {
        return camera;
    }
}
