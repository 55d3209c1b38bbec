/*
 * A bound service that finds pianos over Wi-Fi, connects to one and moves MIDI data both ways.
 * onCreate starts a search on pianoConnector unless GlobalUtils.isConnet is already set; each
 * newly found IP is probed by autoConnectTeacherPiano, which records the piano's ID in ipMap and
 * points pianoConnector at the piano answering with ID "00". Connection changes update
 * GlobalUtils.isConnet, SharedPreferences, EventBus string events and the optional
 * HandDeviceCallBack. While notification is on, incoming frames with header 8888 feed the queue
 * read by a MidiResolveThread, and the first frame's time is paired with setMidiStartTime to give
 * the delay that stopRecord hands on.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.melveren.connect.MyDevice;
import com.melveren.connect.wifi.WifiWrapper;
import com.melveren.connect.wifi.WifiWrapperUiCallbacks;
import com.melveren.savemidi.MidiMain;
import com.melveren.savemidi.MidiResolveThread;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

import ysgq.yuehyf.com.androidframework.SharedPreferencesUtils;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.callback.HandDeviceCallBack;

public class MyPianoService extends Service {
    private String TAG = "MyPianoService";
    public static boolean isWifiConnected;
    /**
     * The main piano connection; probes in autoConnectTeacherPiano use separate WifiWrapper
     * instances.
     */
    private WifiWrapper pianoConnector = new WifiWrapper();
    private HandDeviceCallBack wifiCallback;
    private MyDevice device;
    private boolean isNotify = false;
    /**
     * Shared queue: uiReader adds 8-byte slices and the MidiResolveThread created in setNotify
     * consumes them.
     */
    private ConcurrentLinkedQueue<byte[]> bytes = new ConcurrentLinkedQueue<>();
    private MidiResolveThread midiResolveThread;
    private MyBinder binder = new MyBinder();
    /**
     * IP to two-hex-digit device ID read from probe replies; uiDeviceFound uses it as device
     * names, so an IP not yet answered gets a null name.
     */
    private Map<String, String> ipMap = new HashMap<>();
    private List<WifiWrapper> probes = new ArrayList<>();
    private int time;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        // The UI callbacks are attached only in this branch, so if already connected at creation
        // pianoConnector reports nothing to this service.
        if (!GlobalUtils.isConnet) {
            pianoConnector.setUiCallbacks(wifiWrapperUiCallbacks);
            searchWifiDevices();
        }
        initBroadCaster();
    }

    public void initBroadCaster() {
        IntentFilter filter = new IntentFilter();
        // Receiving this action closes pianoConnector.
        filter.addAction("action_phone");
        registerReceiver(findBleReceiver, filter);
    }

    private BroadcastReceiver findBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_phone".equals(intent.getAction())) {
                Log.e("test", "PAD正在扫描");
                pianoConnector.close();
            }
        }
    };

    public void stopRecord(String filepath) {
        // Requires setNotify(true) to have run, since midiResolveThread is created there;
        // getFirstDelTime also clears the timing state, so a second call returns 0.
        midiResolveThread.postMessageEvent(filepath, getFirstDelTime());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        pianoConnector.close();
        pianoConnector.disWifiConnect();
        // Closes every probe ever created, including ones already disconnected after reading their
        // ID.
        for (WifiWrapper probe : probes) {
            probe.disWifiConnect();
        }
        // Pairs with the registration done in initBroadCaster from onCreate.
        unregisterReceiver(findBleReceiver);
    }

    public void setWifiCallback(HandDeviceCallBack callback) {
        this.wifiCallback = callback;
    }

    public void searchWifiDevices() {
        // Results arrive asynchronously in wifiWrapperUiCallbacks.uiDeviceFound.
        pianoConnector.startSearchPiano();
        pianoConnector.sendSearchCmd();
    }

    public void connectDevice(MyDevice device) {
        // Stored so the connection callbacks report this device rather than building one from the
        // IP.
        this.device = device;
        // The current connection is dropped first, even when the new address turns out to be
        // empty.
        pianoConnector.disWifiConnect();
        String deviceAddress = device.getIp();
        if (TextUtils.isEmpty(deviceAddress)) return;
        if (deviceAddress.equals("0.0.0.0")) {
        } else {
            pianoConnector.reConnectPiano(deviceAddress);
        }

    }

    public void disconnectDevice() {
        pianoConnector.disWifiConnect();
        // Posted whether or not a connection existed.
        EventBus.getDefault().post("WIFI_DEV_DISCONNECTED");
    }

    private long firstMsgTime;//接收到第一个音符的时间
    private long midiStartTime;//音乐播放开始时间
    /**
     * Counts 8888 frames since notification was last reset; while it is 0 the next frame sets
     * firstMsgTime.
     */
    private int receive;//判断是否是本次接收

    private WifiWrapperUiCallbacks wifiWrapperUiCallbacks = new WifiWrapperUiCallbacks() {
        @Override
        public void uiDeviceFound(List<MyDevice> devices) {
            Log.e("LTZ333", "uiDeviceFound:" + devices.size());
            // Probing happens only while no piano is connected.
            if (!GlobalUtils.isConnet) {
                autoConnectTeacherPiano(devices);
            }

            if (null != wifiCallback) {
                // Names come from ipMap, so they stay null until the probe for that IP has
                // answered.
                for (int i = 0; i < devices.size(); i++) {
                    String ip = devices.get(i).getIp();
                    devices.get(i).setName(ipMap.get(ip));
                }
                wifiCallback.seachedDevice(devices);
            }
        }

        public String current_ip;

        @Override
        public void uiDeviceConnected(String ip) {
            // Checked by onCreate and uiDeviceFound, which stop searching and probing once it is
            // true.
            GlobalUtils.isConnet = true;
            current_ip = ip;
            SharedPreferencesUtils.saveString("CONNECTWIFIDEVICE", current_ip);
            SharedPreferencesUtils.saveString("WIFI_IP", current_ip);
            EventBus.getDefault().post("WIFI_DEV_CONNECTED");
            if (wifiCallback != null) {
                // When the connection was not started through connectDevice or a probe, device may
                // be null; a device holding only the IP stands in for it.
                if (device == null) {
                    device = new MyDevice();
                    device.setIp(current_ip);
                }
                wifiCallback.connectDevice(device);
            }
        }

        @Override
        public void uiDeviceDisconnected(String ip) {
            EventBus.getDefault().post("WIFI_DEV_DISCONNECTED");
            GlobalUtils.isConnet = false;
            if (wifiCallback != null) {
                wifiCallback.disConnectDevice(device);
            }
        }

        @Override
        public void uiSuccessfulWrite(byte[] data) {
        }

        @Override
        public void uiReader(byte[] data) {
            Log.e("LTZ333", "WIFI返回 " + MidiMain.bytesToHexString(data));

            if (isNotify && data != null)
            {
                // Data is cut into 20-byte frames and a tail shorter than 20 is dropped; for
                // example 45 bytes give frames at 0 and 20, and the last 5 bytes are ignored.
                for (int j = 0; j < data.length / 20; j++) {
                    byte[] subBytes = MidiMain.subBytes(data, j * 20, 20);
                    String frameHex = MidiMain.bytesToHexString(subBytes);
                    // The first two bytes as four hex characters form the frame header.
                    String header = frameHex.substring(0, 4);
                    if (header.equals("8888")) {
                        if (receive == 0) {
                            firstMsgTime = System.currentTimeMillis();
                            Log.e("LTZ333", firstMsgTime + "firstMsgTime");
                        }
                        EventBus.getDefault().post("RECIVER_MIDIMESSAGE_EVENT");
                        // Only bytes 12 to 19 of the frame are queued, then the resolver thread is
                        // told to process them.
                        bytes.add(MidiMain.subBytes(subBytes, 12, 8));
                        midiResolveThread.startSolve();
                        receive++;
                    }
                }
            } else {
                // With notification off, receive returns to 0 so the first frame after it is
                // turned back on sets a new firstMsgTime.
                receive = 0;
            }

        }
    };
    /**
     * IP to MyDevice for every IP probed; stored as Object and cast back when the "00" piano is
     * chosen.
     */
    private HashMap<String, Object> wifidevice = new HashMap<>();

    public void sendDatatoPiano(final byte[] data) {
        if (pianoConnector != null) {
            // The lock is held only while the thread starts; the send itself runs later on that
            // new thread outside the lock.
            synchronized (pianoConnector) {
                new Thread() {
                    @Override
                    public void run() {
                        pianoConnector.sendForPlayMsgBuff(data);
                    }
                }.start();
            }
        }
    }

    public void sendDatatoPiano(final ByteBuffer data) {
        if (pianoConnector != null) {
            synchronized (pianoConnector) {
                new Thread() {
                    @Override
                    public void run() {
                        pianoConnector.sendForPlayMsgBuff(data);
                    }
                }.start();
            }
        }
    }


    /**
     * Lets bound clients reach both the service and its main connector directly.
     */
    public class MyBinder extends Binder {
        public WifiWrapper getPianoConnector() {
            return pianoConnector;
        }

        public MyPianoService getMyPianoService(){
            return MyPianoService.this;
        }

    }

    public void setMidiStartTime(long startTime) {
        // Read together with firstMsgTime in getFirstDelTime, which clears it.
        midiStartTime = startTime;
        Log.e("LTZ333", midiStartTime + "midiStartTime");
    }

    public long getFirstDelTime() {
        // The offset of the first received note from playback start. For example, a first note at
        // 10 500 ms and a start at 10 200 ms gives 300; with no note received it is 0. Both times
        // are then cleared for the next recording.
        long delay = firstMsgTime == 0 ? 0 : firstMsgTime - midiStartTime;
        Log.e("LTZ333", delay + "");
        midiStartTime = 0;
        firstMsgTime = 0;
        receive = 0;
        return delay;
    }

    /**
     * Probes each newly seen IP once through its own temporary connection. wifidevice prevents
     * repeat probes until a disconnect removes the entry. Probe connections still open are closed
     * in onDestroy.
     */
    private void autoConnectTeacherPiano(final List<MyDevice> list) {
        for (int j = 0; j < list.size(); j++) {
            final String ip = list.get(j).getIp();
            // An IP already probed, and not yet removed by a disconnect, is skipped.
            if (wifidevice.containsKey(ip)) {
                continue;
            }
            // Marked before connecting, so a repeated search result during the probe starts no
            // second probe.
            wifidevice.put(ip, list.get(j));
            final WifiWrapper probe = new WifiWrapper();
            probe.setUiCallbacks(new WifiWrapperUiCallbacks() {
                @Override
                public void uiDeviceFound(List<MyDevice> list) {
                }

                @Override
                public void uiDeviceConnected(String pianoIp) {
                    try {
                        new Thread() {
                            @Override
                            public void run() {
                                // The query is sent from a new thread once the probe connects; the
                                // reply is matched in uiReader by the echoed F00F07 bytes.
                                probe.sendForPlayMsgBuff(new byte[]{(byte) 0xF0, 0x0F, 0x07, 0, 0, 0, 0});
                            }
                        }.start();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void uiDeviceDisconnected(String pianoIp) {
                    wifidevice.remove(pianoIp);
                }

                @Override
                public void uiReader(byte[] data) {
                    for (int i = 0; i < data.length / 20; i++) {
                        byte[] frame = MidiMain.subBytes(data, i * 20, 20);
                        String msg = MidiMain.bytesToHexString(frame);
                        String header = msg.substring(0, 4);

                        // A reply frame has hex header 9099 and F00F07 in hex characters 24 to 29,
                        // which are frame bytes 12 to 14; byte 15, characters 30 and 31, holds the
                        // device ID.
                        if (header.equals("9099")
                                && msg.substring(24, 30).equals("F00F07")) {
                            String deviceID = msg.substring(30, 32);
                            // ip is the address captured from the outer loop, not the callback's
                            // argument.
                            ipMap.put(ip, deviceID);
                            Log.e("LTZ333", "钢琴IP：" + ip + " 编号：" + deviceID);
                            // The probe connection is dropped as soon as the ID is read.
                            probe.disWifiConnect();

                            // Only an ID of "00" moves the main connector to this IP; device is
                            // set so uiDeviceConnected reports the probed device.
                            if ("00".equals(deviceID)) {
                                pianoConnector.reConnectPiano(ip);
                                device = (MyDevice) wifidevice.get(ip);
                            }
                        }
                    }
                }

                @Override
                public void uiSuccessfulWrite(byte[] data) {
                }
            });
            // Kept so onDestroy can disconnect it; entries are never removed.
            probes.add(probe);
            probe.reConnectPiano(ip);
        }
    }

    public void setNotify(boolean notify) {
        // Turning notification on while it is already on first empties the queue.
        if (isNotify&&notify){
            bytes.clear();
        }
        isNotify = notify;
        if (isNotify){
            receive=0;
            // Each call with true creates and starts a new MidiResolveThread over the same queue
            // and resets receive.
            midiResolveThread=new MidiResolveThread(bytes);
            midiResolveThread.start();
        }
    }
}
