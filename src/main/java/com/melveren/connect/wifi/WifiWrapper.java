/*
 * Finds pianos on the local network over UDP and keeps a TCP link to one of them, passing results
 * to a WifiWrapperUiCallbacks. A SearchThread listens on a bound datagram socket while
 * SendCmsThread sends the search command through it; each new reply string goes into pianoTags and
 * posts a what=1 message to MyHandle. RcvPianoThread connects to the chosen address and retries
 * while toReConnect is set. It hands each received chunk straight to uiReader from its own thread,
 * while connect and disconnect events go through MyHandle. Writes go out on that thread's current
 * socket from the caller's thread.
 */
package com.melveren.connect.wifi;

import android.os.Handler;
import android.os.Message;

import com.melveren.connect.MyDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WifiWrapper {
    private WifiWrapperUiCallbacks uiCallbacks;
    /**
     * Keyed by the full reply string, so a repeated reply overwrites its entry and only a reply
     * text not seen before grows the map; sendSearchCmd clears it.
     */
    private Map<String, MyDevice> pianoTags = new ConcurrentHashMap<>();
    private SearchThread searchThread = new SearchThread();
    private RcvPianoThread rcvPianoThread;
    /**
     * Built with the object through the no-argument Handler constructor, so it is tied to the
     * Looper of the thread that creates this WifiWrapper, and the device callbacks it dispatches
     * run there.
     */
    private MyHandle handle = new MyHandle();

    public void setUiCallbacks(WifiWrapperUiCallbacks uiCallbacks) {
        this.uiCallbacks = uiCallbacks;
    }

    /**** 开始搜索钢琴   ****/
    public void startSearchPiano() {
        // A Thread can be started only once, so a finished search thread is replaced instead of
        // restarted; a live one is only flagged to keep running.
        if (!searchThread.isAlive()) {
            searchThread = new SearchThread();
            searchThread.start();
        }
        searchThread.isRunning = true;
    }

    /**** wifi 接口   ****/
    /* 连接钢琴，设置rcvPianoThread.toReConnect=true
     */
    public void reConnectPiano(String pianoIp) {
        if (pianoIp == null) {
            return;
        }
        // A thread that has ended, for example after toReConnect was cleared, counts as no
        // connection.
        if (rcvPianoThread == null || !rcvPianoThread.isAlive()) {
            //之前没有连接，新建
            rcvPianoThread = new RcvPianoThread(pianoIp);
            rcvPianoThread.setToReConnect(true);
            rcvPianoThread.start();
        } else {
            // Same address with a live thread: nothing is done, even if that thread is still
            // between connection attempts.
            if (rcvPianoThread.pianoIP.equals(pianoIp)) {
                //即将连接的钢琴已经连接上，不做处理
                return;
            } else {
                //有其他连接，先关闭
                disWifiConnect();
                // The old thread is stopped first (reconnect off, socket closed) so it does not
                // keep retrying the previous address alongside the new one.
                rcvPianoThread = new RcvPianoThread(pianoIp);
                rcvPianoThread.setToReConnect(true);
                rcvPianoThread.start();
            }
        }
    }

    //中断连接
    public void disWifiConnect() {
        if (rcvPianoThread == null) {
            return;
        }
        // Cleared before the socket is closed so that when the blocked read fails, run() leaves
        // its loop instead of connecting again.
        rcvPianoThread.setToReConnect(false);
        //关闭线程中的socket连接
        rcvPianoThread.disWifiConnect();
        // With the field null, later sends return at once and the next reConnectPiano starts a
        // fresh thread.
        rcvPianoThread = null;
    }

    //写数据
    public synchronized void sendForPlayMsgBuff(ByteBuffer forPlayMsg) {
        // Both overloads are synchronized on this object, so two writes never interleave on the
        // stream. Nothing is queued: with no thread, no socket, or a closed one, the data is
        // dropped.
        if (rcvPianoThread == null) {
            return;
        }
        Socket pianoChannel = rcvPianoThread.getPianoChannel();
        if (pianoChannel == null) {
            return;
        }
        try {
            if (!pianoChannel.isClosed() && pianoChannel.isConnected()) {
                OutputStream outputStream = pianoChannel.getOutputStream();
                // Sends limit() bytes starting at arrayOffset(); a buffer wrapping a 10-byte array
                // that was filled with 4 bytes and flipped has offset 0 and limit 4, so those 4
                // bytes are sent.
                outputStream.write(forPlayMsg.array(), forPlayMsg.arrayOffset(), forPlayMsg.limit());
                outputStream.flush();
                uiCallbacks.uiSuccessfulWrite(forPlayMsg.array());
            }
        } catch (IOException e) {
            // A failed write is only logged; the caller is not told.
            e.printStackTrace();
        }
    }

    public synchronized void sendForPlayMsgBuff(byte[] forPlayMsg) {
        if (rcvPianoThread == null) {
            return;
        }
        Socket pianoChannel = rcvPianoThread.getPianoChannel();
        if (pianoChannel == null) {
            return;
        }
        try {
            if (!pianoChannel.isClosed() && pianoChannel.isConnected()) {
                OutputStream outputStream = pianoChannel.getOutputStream();
                outputStream.write(forPlayMsg);
                outputStream.flush();
                uiCallbacks.uiSuccessfulWrite(forPlayMsg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //连续五次发送钢琴搜索命令
    public void sendSearchCmd() {
        // Cleared first so every piano that answers this round counts as new and raises a fresh
        // found event.
        pianoTags.clear();
        (new SendCmsThread()).start();
    }

    public void close() {
        try {
            // Closing the datagram socket makes the blocked receive() throw, which ends the search
            // loop.
            searchThread.closeSocket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分发设备搜索、连接、断开事件给uiCallbacks
    private class MyHandle extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Codes: 1 means the found list changed, 2 connected, 3 disconnected; for 2 and 3, obj
            // carries the piano address.
            switch (msg.what) {
                case 1:
                    if (uiCallbacks != null) {
                        // A copy of the map values, so the UI gets a fixed list while the search
                        // thread keeps adding.
                        List<MyDevice> list = new ArrayList<MyDevice>(pianoTags.values());
                        uiCallbacks.uiDeviceFound(list);
                    }
                    break;
                case 2:
                    if (uiCallbacks != null) {
                        uiCallbacks.uiDeviceConnected(msg.obj.toString());
                    }
                    break;
                case 3:
                    if (uiCallbacks != null) {
                        uiCallbacks.uiDeviceDisconnected(msg.obj.toString());
                    }
                    break;
            }
        }
    }


    /**** 连续五次发送钢琴搜索命令   ****/
    class SendCmsThread extends Thread {
        int timesLeft = 5;

        @Override
        public void run() {
            super.run();
            // Five sends 100 ms apart, about half a second in all, each through the search
            // thread's socket.
            while (timesLeft > 0) {
                timesLeft--;
                searchThread.sendSearchCmd();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**** 连接钢琴并接收其发来的消息，连接断开后按需重连   ****/
    class RcvPianoThread extends Thread {
        public String pianoIP;
        private volatile Socket pianoChannel;
        private boolean isRunning = true;
        private volatile boolean toReConnect = true;
        private int pianoPort = 8899;

        RcvPianoThread(String pianoIP) {
            this.pianoIP = pianoIP;
        }

        @Override
        public void run() {
            // Each pass waits 800 ms, connects, reads until the link ends, closes it, then starts
            // over while toReConnect stays true, so a dropped link is retried about every 800 ms
            // plus connect time.
            while (toReConnect) {
                try {
                    sleep(800);
                    pianoChannel = new Socket(InetAddress.getByName(pianoIP), pianoPort);
                    // Disconnected while connecting: this connection is not kept.
                    if (!toReConnect) { pianoChannel.close(); break; }
                    isRunning = true;
                    if (handle != null) {
                        Message message = Message.obtain();
                        // MyHandle reports this address as connected on the handler's thread.
                        message.what = 2;
                        message.obj = pianoIP;
                        handle.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A -1 read ends this connection's reading; each new connection above sets
                    // isRunning again, so a reconnect reads once more.
                    while (isRunning) {
                        InputStream inputStream = pianoChannel.getInputStream();
                        // Waits for the first byte, so the end of the stream shows as -1, then takes
                        // it with the bytes that have arrived after it.
                        int first = inputStream.read();
                        // Example: if 20 bytes have arrived, read() takes one, available() reports
                        // 19 and data is 20 long. If nothing more has arrived, the second read
                        // asks for 0 bytes and returns 0, not -1, so a single byte is still
                        // delivered.
                        byte[] data = new byte[1 + inputStream.available()];
                        if (first == -1 || inputStream.read(data, 1, data.length - 1) == -1) {
                            isRunning = false;
                            break;
                        }
                        data[0] = (byte) first;
                        if (uiCallbacks != null) {
                            // Called on this receiving thread, not through MyHandle.
                            uiCallbacks.uiReader(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Closes the socket and posts what=3 whenever reading ends, whether by end
                        // of stream or by an exception, such as the one a close from
                        // disWifiConnect causes.
                        pianoChannel.close();
                        if (handle != null) {
                            Message message = Message.obtain();
                            message.what = 3;
                            message.obj = pianoIP;
                            handle.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public void disWifiConnect() {
            if (pianoChannel == null) {
                return;
            }
            try {
                // Closing here makes the blocked read in run() fail; callers clear toReConnect
                // first so that run() then stops. The callback below runs on the caller's thread,
                // and run()'s finally block posts what=3 as well.
                pianoChannel.close();
                pianoChannel = null;
                uiCallbacks.uiDeviceDisconnected(pianoIP);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public Socket getPianoChannel() {
            return pianoChannel;
        }

        /**
         * Setting false ends the read loop only after the current read returns.
         */
        public void setIsRunning(boolean isRunning) {
            this.isRunning = isRunning;
        }

        public void setToReConnect(boolean toReConnect) {
            this.toReConnect = toReConnect;
        }
    }


    /**** 广播钢琴搜索命令，并接收钢琴返回的信息   ****/
    class SearchThread extends Thread {
        /**
         * Checked once per received packet, so clearing it alone does not wake a blocked
         * receive(); closeSocket closes the socket as well.
         */
        boolean isRunning = true;
        private int searchPort = 48899;
        private String searchCmd = "HF-A11ASSISTHREAD";
        private byte[] recvData = null;
        private byte[] sendData = null;
        private DatagramPacket recvDP = null;
        private DatagramSocket recvDS = null;

        @Override
        public void run() {
            try {
                init();
                while (isRunning) {
                    recvDS.receive(recvDP);
                    // Only the received bytes are decoded, so a short reply carries no bytes left
                    // over from earlier, longer packets into the map key.
                    String recvStr = new String(recvDP.getData(), 0, recvDP.getLength());
                    // The socket listens on the same port the command is broadcast to, so its own
                    // search packet can come back; any packet containing the command text is
                    // skipped.
                    if (recvStr.contains(searchCmd))
                        continue;
                    // The size comparison detects a new key: with two known pianos, a third reply
                    // string makes the size 3 and posts what=1, while a repeat of a known string
                    // leaves it at 2 and posts nothing.
                    int size = pianoTags.size();
                    pianoTags.put(recvStr, new MyDevice(recvStr));
                    if (size < pianoTags.size() && handle != null) {
                        handle.sendEmptyMessage(1);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Any exit, including the IOException a close causes, closes the socket;
                // startSearchPiano then finds the thread dead and builds a new one.
                if (recvDS != null) {
                    isRunning = false;
                    recvDS.close();
                }
            }
        }

        public synchronized void sendSearchCmd() {
            try {
                // Lets a search be sent before run() has called init(); init() binds one socket per
                // thread, so run() then keeps this one.
                if (recvDS == null) {
                    init();
                }
                sendData = searchCmd.getBytes();
                // The piano.search.host system property can set the target host; it defaults to
                // the limited broadcast address.
                DatagramPacket sendDP = new DatagramPacket(sendData, sendData.length, InetAddress.getByName(System.getProperty("piano.search.host", "255.255.255.255")), searchPort);
                recvDS.send(sendDP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //对socket参数初始化
        public synchronized void init() throws SocketException {
            if (recvDS != null) {
                return;
            }
            recvData = new byte[256];
            // One 256-byte buffer is reused for every receive; a longer datagram is cut to 256
            // bytes.
            recvDP = new DatagramPacket(recvData, 0, recvData.length);
            // Created unbound so that address reuse can be enabled before bind, where that option
            // takes effect; a new search thread can then bind the same port again.
            recvDS = new DatagramSocket(null);
            recvDS.setReuseAddress(true);
            recvDS.bind(new InetSocketAddress(searchPort));
        }

        public void closeSocket() throws SocketException {
            if (recvDS != null) {
                recvDS.close();
                isRunning = false;
            }
        }
    }

}
