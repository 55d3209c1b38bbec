package com.melveren.connect;

/**
 * A WiFi piano found by the search: its address, its name (the device id from the probe) and
 * whether it is connected or being connected.
 */
public class MyDevice {
    private String ip;
    private String name;
    private boolean connect;
    public boolean connecting;

    public MyDevice() {
    }

    /** From the piano's search answer "ip,mac,module", padded with zero bytes. */
    public MyDevice(String answer) {
        ip = answer.split(",")[0].trim();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}
