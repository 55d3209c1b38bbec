/*
 * Wraps the system WifiManager, which the constructor obtains once, to report whether Wi-Fi is on
 * or turning on, and to switch it on or off only when its state differs.
 */
package ysgq.yuehyf.com.communication.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 网络判断的类
 */

public class NetUtils {

    private WifiManager mWifiManager;

    public NetUtils(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 获取当前 wifi 状态
     *
     * @return boolean
     */
    @SuppressLint("WrongConstant")
    public boolean checkState() {
        // This starts as false, so any state not matched below, such as an unknown state, reports
        // Wi-Fi as off; enabling counts as on and disabling counts as off.
        boolean wifiState = false;

        if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLING) {
            wifiState = false;
        } else if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            wifiState = false;
        } else if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            wifiState = true;
        } else if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifiState = true;
        }

        return wifiState;
    }

    /**
     * 打开wifi
     */
    @SuppressLint("WrongConstant")
    public void openWifi() {
        // The enabled check skips the request when Wi-Fi is already on.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 关闭 wifi
     */
    @SuppressLint("WrongConstant")
    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }
}
