/*
 * Tests the piano link: MyPianoService and its WifiWrapper search for pianos, list them sorted by
 * the last number of their address, connect over TCP port 8899, probe each found piano for its
 * name, and turn 20-byte note frames into MIDI files. A PianoStandIn answers searches on loopback
 * addresses and small local servers act as single pianos. Tests wait in real time for socket
 * threads, then run the main looper so callbacks posted to it reach the screens. Each created
 * service is tracked so tearDown disconnects and destroys it and its sockets do not outlive the
 * test.
 */
package ysgq.yuehyf.com.pianoclass_androidpad;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveren.connect.MyDevice;
import com.melveren.connect.wifi.WifiWrapper;
import com.melveren.connect.wifi.WifiWrapperUiCallbacks;
import com.melveren.savemidi.MidiMain;
import com.melveren.savemidi.MidiResolveThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import stubpiano.PianoStandIn;
import ysgq.yuehyf.com.androidframework.SharedPreferencesUtils;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.ChoiceClassActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.WifiConnectActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.service.MyPianoService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PianoJobsTest {
    private static final String SEARCH = "127.10.30.255", P00 = "127.10.30.101", P01 = "127.10.30.121";
    private PianoStandIn piano;
    private final List<MyPianoService> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.start();
        // isConnet is a static global, so a connection from an earlier test would otherwise stay
        // set.
        GlobalUtils.isConnet = false;
        System.setProperty("piano.search.host", SEARCH);
    }

    @After
    public void tearDown() {
        for (MyPianoService s : services) {
            s.disconnectDevice();
            s.onDestroy();
        }
        if (piano != null) {
            piano.close();
        }
    }

    /**
     * Creates the service and records it for tearDown.
     */
    private MyPianoService service() {
        ServiceController<MyPianoService> c = Robolectric.buildService(MyPianoService.class).create();
        services.add(c.get());
        return c.get();
    }

    /**
     * Reads a private field declared on the object's own class; a field inherited from a
     * superclass is not found.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Reads a MIDI file, requires 500 ticks per quarter note, and lists each short message of the
     * first track as command, data1, data2 and tick.
     */
    private static List<Object[]> notes(File midi) throws Exception {
        Sequence seq = MidiSystem.getSequence(midi);
        assertEquals(500, seq.getResolution());
        List<Object[]> out = new ArrayList<>();
        Track t = seq.getTracks()[0];
        for (int i = 0; i < t.size(); i++) {
            if (t.get(i).getMessage() instanceof ShortMessage) {
                ShortMessage m = (ShortMessage) t.get(i).getMessage();
                out.add(new Object[]{m.getCommand(), m.getData1(), m.getData2(), t.get(i).getTick()});
            }
        }
        return out;
    }

    /**
     * Lays the list out at 800 by 800 so the adapter binds its rows, then joins each row's name
     * and connection text as name|state.
     */
    private static List<String> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 800);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText() + "|"
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_conn)).getText());
        }
        return out;
    }

    /** The class screen binds the service (as the system would) and opens the piano screen from its icon. */
    private WifiConnectActivity openFromClassScreen(boolean autoConnected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyPianoService svc = service();
        // Robolectric answers bindService for MyPianoService with this binder, so the class screen
        // talks to the same service instance the test created.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyPianoService.class), svc.onBind(null));
        ChoiceClassActivity classes = Robolectric.buildActivity(ChoiceClassActivity.class).setup().get();
        // With a piano present the service connects on its own; after the looper runs, the saved
        // device is P00 and the class screen's icon is the connected drawable.
        if (autoConnected) {
            Host.idleUntil(() -> GlobalUtils.isConnet);
            ShadowLooper.idleMainLooper();
            assertEquals(P00, SharedPreferencesUtils.getString("CONNECTWIFIDEVICE"));
            assertEquals(R.drawable.connected, shadowOf(((ImageView) classes.findViewById(R.id.connectstatus))
                    .getDrawable()).getCreatedFromResId());
        }
        // The status icon opens the piano screen; its intent is taken from the class screen and
        // built into the activity.
        classes.findViewById(R.id.connectstatus).performClick();
        Intent next = shadowOf(classes).getNextStartedActivity();
        return Robolectric.buildActivity(WifiConnectActivity.class, next).setup().get();
    }

    @Test
    public void searchListsPianosSortedTapConnectsDisconnectClears() throws Exception {
        piano = PianoStandIn.start(SEARCH, P01 + "=01", P00 + "=00");
        WifiConnectActivity wifi = openFromClassScreen(true);
        RecyclerView rv = wifi.findViewById(R.id.rv_device);
        String name = wifi.getString(R.string.piano);
        // P00 (.101) comes before P01 (.121); the connected one shows has_conned and the other
        // to_conning.
        Host.idleUntil(() -> rows(rv).size() == 2);
        assertEquals(Arrays.asList(name + P00 + "00|" + wifi.getString(R.string.has_conned),
                name + P01 + "01|" + wifi.getString(R.string.to_conning)), rows(rv));

        // Tapping P01's row connects to it, stores its address as WIFI_IP and shows the button
        // bar.
        rv.getChildAt(1).performClick();
        Host.idleUntil(() -> rows(rv).get(1).endsWith(wifi.getString(R.string.has_conned)) && GlobalUtils.isConnet);
        assertEquals(P01, SharedPreferencesUtils.getString("WIFI_IP"));
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.ll_button).getVisibility());

        // Disconnect clears both stored addresses to empty strings and closes the screen.
        wifi.findViewById(R.id.tv_disconnect).performClick();
        assertEquals("", SharedPreferencesUtils.getString("WIFI_IP"));
        assertEquals("", SharedPreferencesUtils.getString("CONNECTWIFIDEVICE"));
        assertTrue(wifi.isFinishing());
    }

    /** Notes what a connector reports: the sorted addresses found, connects, disconnects and data read. */
    private static WifiWrapperUiCallbacks noting(List<String> got) {
        return new WifiWrapperUiCallbacks() {
            public void uiDeviceFound(List<MyDevice> devices) {
                List<String> ips = new ArrayList<>();
                for (MyDevice d : devices) {
                    ips.add(d.getIp());
                }
                // Sorted as strings, so ".101" comes before ".99"; this order only fixes the
                // test's record.
                Collections.sort(ips);
                got.add(ips.toString());
            }

            public void uiDeviceConnected(String ip) {
                got.add("connected");
            }

            public void uiDeviceDisconnected(String ip) {
                got.add("disconnected");
            }

            public void uiSuccessfulWrite(byte[] data) {
            }

            public void uiReader(byte[] data) {
                got.add(Arrays.toString(data));
            }
        };
    }

    @Test
    public void searchListsEachPianoOnceWhenRepliesDifferInLength() throws Exception {
        // The two addresses differ in length, so their replies do too; the last found-list must
        // still hold each address once.
        piano = PianoStandIn.start(SEARCH, "127.10.30.99=02", P00 + "=00");
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        WifiWrapper w = new WifiWrapper();
        w.setUiCallbacks(noting(got));
        try {
            w.startSearchPiano();
            w.sendSearchCmd();
            // Real time for replies to reach the search thread, then the looper runs anything
            // posted to it.
            Thread.sleep(800);
            ShadowLooper.idleMainLooper();
        } finally {
            w.close();
        }
        assertEquals("[127.10.30.101, 127.10.30.99]", got.get(got.size() - 1));
    }

    @Test
    public void pianoClosingTheConnectionIsReconnectedAndReadAgain() throws Exception {
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        WifiWrapper w = new WifiWrapper();
        w.setUiCallbacks(noting(got));
        // A local server on the piano port: the first connection is closed at once, and the test
        // passes only if the wrapper connects a second time and reads the 3 bytes sent on it.
        try (ServerSocket server = new ServerSocket()) {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress("127.10.30.141", 8899));
            // accept gives up after 3 s instead of hanging if no reconnect comes.
            server.setSoTimeout(3000);
            w.reConnectPiano("127.10.30.141");
            server.accept().close();
            try (Socket again = server.accept()) {
                again.getOutputStream().write(new byte[]{1, 2, 3});
                Host.idleUntil(() -> got.contains("[1, 2, 3]"));
            }
            ShadowLooper.idleMainLooper();
            // Two connects are reported: the first and the one after the close.
            assertEquals(2, Collections.frequency(got, "connected"));
        } finally {
            w.disWifiConnect();
        }
    }

    @Test
    public void searchSortsPianosByTheLastNumberOfTheirAddress() throws Exception {
        // As strings ".12" sorts before ".9", so the order .9 then .12 shows the sort compares the
        // last number as a number.
        piano = PianoStandIn.start(SEARCH, "127.10.30.12=02", "127.10.30.9=01");
        WifiConnectActivity wifi = openFromClassScreen(false);
        RecyclerView rv = wifi.findViewById(R.id.rv_device);
        String name = wifi.getString(R.string.piano);
        Host.idleUntil(() -> rows(rv).size() == 2);
        List<String> r = rows(rv);
        assertTrue(r.toString(), r.get(0).startsWith(name + "127.10.30.9") && r.get(1).startsWith(name + "127.10.30.12"));
    }

    @Test
    public void noPianoAnsweringShowsNoPianoView() throws Exception {
        WifiConnectActivity wifi = openFromClassScreen(false);
        // Real time lets the search wait out its replies; then a second of looper time runs
        // whatever the screen posted, which must swap the list for the no-piano view.
        Thread.sleep(700);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, wifi.findViewById(R.id.ll_no_wifi).getVisibility());
        assertEquals(View.GONE, wifi.findViewById(R.id.ll_list).getVisibility());
        assertEquals(wifi.getString(R.string.no_search_piano), ((TextView) wifi.findViewById(R.id.tv_ble)).getText());
    }

    @Test
    public void notesPlayedWhileNotifyOnBecomeMidiFile() throws Exception {
        piano = PianoStandIn.start(SEARCH, P00 + "=00");
        MyPianoService svc = service();
        Host.idleUntil(() -> GlobalUtils.isConnet);
        // Lets the connection settle before recording starts.
        Thread.sleep(200);
        long start = System.currentTimeMillis();
        // Recording time starts 200 ms after now and the first note comes about 300 ms after now,
        // so its tick is near 100 and the bounds 90 to 400 allow it; the 300 and 200 ms sleeps
        // between plays give tick gaps in [300,400) and [200,300), one tick per millisecond.
        svc.setMidiStartTime(start + 200);
        svc.setNotify(true);
        Thread.sleep(300);
        piano.play(0x90, 60, 100);
        Thread.sleep(300);
        piano.play(0x80, 60, 64);
        Thread.sleep(200);
        piano.play(0x90, 64, 80);
        Thread.sleep(300);
        svc.setNotify(false);
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rec/take.mid");
        // Writes the notes received while notify was on to the given path.
        svc.stopRecord(out.getPath());

        List<Object[]> n = notes(out);
        assertEquals(3, n.size());
        assertEquals(Arrays.asList(0x90, 60, 100), Arrays.asList(n.get(0)).subList(0, 3));
        assertEquals(Arrays.asList(0x80, 60, 64), Arrays.asList(n.get(1)).subList(0, 3));
        assertEquals(Arrays.asList(0x90, 64, 80), Arrays.asList(n.get(2)).subList(0, 3));
        long t0 = (Long) n.get(0)[3], gap1 = (Long) n.get(1)[3] - t0, gap2 = (Long) n.get(2)[3] - (Long) n.get(1)[3];
        assertTrue("delay " + t0, t0 >= 90 && t0 < 400);
        assertTrue("gaps " + gap1 + " " + gap2, gap1 >= 300 && gap1 < 400 && gap2 >= 200 && gap2 < 300);
    }

    @Test
    public void midiMainWritesItsSampleFramesAsTwoNotes() throws Exception {
        // MidiMain.main writes its sample to this fixed path; the file and its folder are removed
        // in finally.
        File out = new File("D:/ltz.mid");
        try {
            MidiMain.main(new String[0]);
            List<Object[]> n = notes(out);
            List<List<Object>> got = new ArrayList<>();
            for (Object[] e : n) {
                got.add(Arrays.asList(e));
            }
            // Expected: note 93 on at tick 1 and off at 46, note 91 on at 146 and off at 193, with
            // off velocity 64 each time.
            assertEquals(Arrays.asList(Arrays.asList(0x90, 93, 39, 1L), Arrays.asList(0x80, 93, 64, 46L),
                    Arrays.asList(0x90, 91, 27, 146L), Arrays.asList(0x80, 91, 64, 193L)), got);
        } finally {
            out.delete();
            out.getParentFile().delete();
        }
    }

    @Test
    public void actionPhoneBroadcastClosesSearchSocket() throws Exception {
        WifiWrapper connector = ((MyPianoService.MyBinder) service().onBind(null)).getPianoConnector();
        // The search thread is private to the connector and read by reflection.
        Thread search = (Thread) field(connector, "searchThread");
        // Real time for the search thread to open its socket before the broadcast.
        Thread.sleep(700);
        // The PHONE_CAST broadcast, delivered when the looper runs, must close the search socket,
        // after which the thread ends within 2 s.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(GlobalUtils.PHONE_CAST));
        ShadowLooper.idleMainLooper();
        assertTrue(((DatagramSocket) field(search, "recvDS")).isClosed());
        search.join(2000);
        assertTrue(!search.isAlive());
        // Binding 48899 throws if the port is still held, so this checks the port was freed.
        new DatagramSocket(48899).close();
    }

    /**
     * A 20-byte frame: a 2-byte head at 0, four bytes at 12 to 15 (status, note, velocity and a
     * fourth), and a 4-byte time at 16, big-endian.
     */
    private static byte[] frame(int head, int b12, int b13, int b14, int b15, int time) {
        return ByteBuffer.allocate(20).putShort(0, (short) head).put(12, (byte) b12).put(13, (byte) b13)
                .put(14, (byte) b14).put(15, (byte) b15).putInt(16, time).array();
    }

    @Test
    public void uiReaderSplitsFramesAndKeepsOnly8888() throws Exception {
        MyPianoService svc = service();
        WifiWrapperUiCallbacks cb = (WifiWrapperUiCallbacks) field(svc, "wifiWrapperUiCallbacks");
        svc.setMidiStartTime(System.currentTimeMillis());
        svc.setNotify(true);
        // Three whole frames and five bytes of a fourth in one 65-byte read: the 0x9099 frame is
        // dropped and the partial one adds no note, leaving note 60 on at time 1000 and off at
        // 1100, ticks 100 apart.
        ByteBuffer data = ByteBuffer.allocate(65).put(frame(0x8888, 0x90, 60, 90, 0, 1000))
                .put(frame(0x9099, 0x90, 61, 90, 0, 1010)).put(frame(0x8888, 0x80, 60, 64, 0, 1100));
        data.put(frame(0x8888, 0x90, 62, 90, 0, 1200), 0, 5);
        cb.uiReader(data.array());
        svc.setNotify(false);
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "split.mid");
        svc.stopRecord(out.getPath());
        List<Object[]> n = notes(out);
        assertEquals(2, n.size());
        assertEquals(60, n.get(1)[1]);
        assertEquals(100L, (Long) n.get(1)[3] - (Long) n.get(0)[3]);
    }

    /** A fake piano that answers the probe with the given frames, the last one after a pause. */
    private static void fakePiano(String ip, byte[] first, byte[] later) throws Exception {
        ServerSocket server = new ServerSocket();
        // Reuse lets a later test bind the same address and port right after this socket closes.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(ip, 8899));
        new Thread(() -> {
            try (ServerSocket s = server; Socket c = s.accept()) {
                // Reads the 7-byte probe before answering; the last read waits for the client to
                // close, and the catch ends the thread quietly once it goes away.
                c.getInputStream().read(new byte[7]);
                OutputStream out = c.getOutputStream();
                out.write(first);
                Thread.sleep(300);
                out.write(later);
                c.getInputStream().read();
            } catch (Exception e) {
                // gone
            }
        }).start();
    }

    @Test
    public void probeAnswerMatchedOnlyAt9099AndCharacters24To31() throws Exception {
        MyPianoService svc = service();
        String ip = "127.10.30.131";
        // Neither early frame counts: the first has head 0x9099 but its bytes one place too late,
        // the second has the right bytes at 12 to 15 but head 0x9098; only the frame sent after
        // the pause has both, and its byte 15, 0x55, becomes the name "55".
        ByteBuffer wrong = ByteBuffer.allocate(40).put(frame(0x9099, 0, 0xF0, 0x0F, 0x07, 0x33))
                .put(frame(0x9098, 0xF0, 0x0F, 0x07, 0x44, 0));
        fakePiano(ip, wrong.array(), frame(0x9099, 0xF0, 0x0F, 0x07, 0x55, 0));
        WifiWrapperUiCallbacks cb = (WifiWrapperUiCallbacks) field(svc, "wifiWrapperUiCallbacks");
        // Reporting a found device starts the probe; probing records the name in ipMap without
        // connecting, so isConnet stays false.
        cb.uiDeviceFound(Collections.singletonList(new MyDevice(ip + ",ACCF230A1E83,HF-A11")));
        Map<?, ?> names = (Map<?, ?>) field(svc, "ipMap");
        Host.idleUntil(() -> names.containsKey(ip));
        assertEquals("55", names.get(ip));
        assertTrue(!GlobalUtils.isConnet);
    }

    @Test
    public void probeOfPianoThatNeverAnswersClosedWithService() throws Exception {
        ServiceController<MyPianoService> c = Robolectric.buildService(MyPianoService.class).create();
        String ip = "127.10.30.141";
        try (ServerSocket server = new ServerSocket()) {
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(ip, 8899));
            server.setSoTimeout(3000);
            WifiWrapperUiCallbacks cb = (WifiWrapperUiCallbacks) field(c.get(), "wifiWrapperUiCallbacks");
            cb.uiDeviceFound(Collections.singletonList(new MyDevice(ip + ",ACCF230A1E84,HF-A11")));
            try (Socket probe = server.accept()) {
                // Polls for the 7-byte probe with a 20 ms read timeout inside idleUntil, so the
                // looper runs between tries.
                probe.setSoTimeout(20);
                Host.idleUntil(() -> {
                    try {
                        return probe.getInputStream().read(new byte[7]) > 0;
                    } catch (IOException e) {
                        return false;
                    }
                });
                // Destroying the service must close the probe socket: reading to end of stream
                // then ends, while a socket left open would make a read time out after 3 s and
                // fail the test.
                c.destroy();
                probe.setSoTimeout(3000);
                while (probe.getInputStream().read() != -1) {
                    // the rest of the probe command
                }
            }
        }
    }

    @Test
    public void midiFileDeltaTimesAndStartDelay() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Frames carry times 5000, 5200 and 5203, and bytes 12 to 19 are what the resolver takes;
        // a delay of 250 gives ticks 250, 450, 453, while -40 is clamped so the first note is at
        // 0, then 200 and 203.
        for (long delay : new long[]{250, -40}) {
            ConcurrentLinkedQueue<byte[]> q = new ConcurrentLinkedQueue<>();
            MidiResolveThread solver = new MidiResolveThread(q);
            solver.start();
            q.add(Arrays.copyOfRange(frame(0, 0x90, 60, 70, 0, 5000), 12, 20));
            q.add(Arrays.copyOfRange(frame(0, 0x80, 60, 64, 0, 5200), 12, 20));
            q.add(Arrays.copyOfRange(frame(0, 0x90, 62, 70, 0, 5203), 12, 20));
            solver.startSolve();
            File out = new File(dir, "d" + delay + ".mid");
            solver.postMessageEvent(out.getPath(), delay);
            long first = Math.max(0, delay);
            List<Object[]> n = notes(out);
            assertEquals(Arrays.asList(first, first + 200, first + 203),
                    Arrays.asList(n.get(0)[3], n.get(1)[3], n.get(2)[3]));
        }
    }
}
