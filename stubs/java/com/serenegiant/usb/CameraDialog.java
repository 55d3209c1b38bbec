package com.serenegiant.usb;

/**
 * Stand-in for the USB camera library's camera chooser (a plain stand-in for a USB camera device):
 * only the interface the screens implement.
 */
public class CameraDialog {

    public interface CameraDialogParent {
        USBMonitor getUSBMonitor();

        void onDialogResult(boolean canceled);
    }
}
