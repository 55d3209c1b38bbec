/*
 * Stand-in for the WiFi pianos (HF-A11 WiFi modules) the app talks to through WifiWrapper; a test
 * tool for this machine, not part of the app. It plays one or more pianos on loopback addresses:
 * - answers the search "HF-A11ASSISTHREAD" (UDP to the search address, port 48899) with
 *   "ip,mac,module" for each piano, sent from the search socket to the asker;
 * - accepts TCP on each piano's address, port 8899; answers the probe F0 0F 07 .. with a 20-byte
 *   frame 90 99 .., bytes 12-15 F0 0F 07 <device id>; prints every other command in hex and keeps
 *   it in got;
 * - sends 20-byte note frames 88 88 .. (bytes 12-19: status, note, velocity, 0, then its own
 *   millisecond clock, 4 bytes big-endian) to every open connection, for the notes typed on stdin.
 * Run (the app with -Dpiano.search.host=127.10.10.255):
 *   java -cp target/test-classes stubpiano.PianoStandIn --search 127.10.10.255 \
 *        127.10.10.101=00 127.10.10.102=01
 * then type: on NOTE VEL | off NOTE | play NOTE VEL MS | quit
 * In a test: PianoStandIn p = PianoStandIn.start("127.10.10.255", "127.10.10.101=00");
 *   p.play(0x90, 60, 100); ... p.close();
 */
package stubpiano;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PianoStandIn {
    private final DatagramSocket search;
    private final List<Closeable> servers = new ArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final long t0 = System.currentTimeMillis();
    /** Every command received other than the probe, in hex ("F0 12 01 .."), as read. */
    public final List<String> got = new CopyOnWriteArrayList<>();

    /** Each piano is "ip=id", id two hex digits ("00" is the teacher's). */
    public static PianoStandIn start(String searchHost, String... pianos) throws IOException {
        return new PianoStandIn(searchHost, pianos);
    }

    private PianoStandIn(String searchHost, String[] pianos) throws IOException {
        search = new DatagramSocket(null);
        search.setReuseAddress(true);
        search.bind(new InetSocketAddress(searchHost, 48899));
        final List<byte[]> answers = new ArrayList<>();
        for (String piano : pianos) {
            final String ip = piano.split("=")[0];
            final int id = Integer.parseInt(piano.split("=")[1], 16);
            byte[] a = InetAddress.getByName(ip).getAddress();
            answers.add(String.format("%s,ACCF23%02X%02X%02X,HF-A11", ip, a[1], a[2], a[3]).getBytes());
            final ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(ip, 8899));
            servers.add(server);
            daemon(new Runnable() {
                public void run() {
                    accept(server, ip, id);
                }
            });
        }
        daemon(new Runnable() {
            public void run() {
                answerSearch(answers);
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void answerSearch(List<byte[]> answers) {
        byte[] buf = new byte[256];
        try {
            while (true) {
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                search.receive(in);
                if (!new String(buf, 0, in.getLength()).equals("HF-A11ASSISTHREAD")) {
                    continue;
                }
                for (byte[] a : answers) {
                    search.send(new DatagramPacket(a, a.length, in.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void accept(ServerSocket server, final String ip, final int id) {
        try {
            while (true) {
                final Socket s = server.accept();
                clients.add(s);
                daemon(new Runnable() {
                    public void run() {
                        serve(s, ip, id);
                    }
                });
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket s, String ip, int id) {
        byte[] buf = new byte[1024];
        try {
            InputStream in = s.getInputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                if (n >= 3 && buf[0] == (byte) 0xF0 && buf[1] == 0x0F && buf[2] == 0x07) {
                    send(s, frame(0x9099, 0xF0, 0x0F, 0x07, id, 0));
                } else {
                    StringBuilder hex = new StringBuilder();
                    for (int i = 0; i < n; i++) {
                        hex.append(String.format("%02X ", buf[i]));
                    }
                    got.add(hex.toString().trim());
                    System.out.println(String.format("piano %s (%02X) got: %s", ip, id, hex));
                }
            }
        } catch (IOException e) {
            // connection gone
        }
        clients.remove(s);
        closeQuietly(s);
    }

    private static byte[] frame(int head, int b12, int b13, int b14, int b15, int time) {
        ByteBuffer f = ByteBuffer.allocate(20);
        f.putShort(0, (short) head);
        f.put(12, (byte) b12).put(13, (byte) b13).put(14, (byte) b14).put(15, (byte) b15);
        f.putInt(16, time);
        return f.array();
    }

    private void send(Socket s, byte[] frame) {
        try {
            synchronized (s) {
                s.getOutputStream().write(frame);
            }
        } catch (IOException e) {
            clients.remove(s);
        }
    }

    /** Sends one note frame (status 0x9n on, 0x8n off) to every open connection. */
    public void play(int status, int note, int velocity) {
        byte[] f = frame(0x8888, status, note, velocity, 0, (int) (System.currentTimeMillis() - t0));
        for (Socket s : clients) {
            send(s, f);
        }
    }

    public void close() {
        search.close();
        for (Closeable c : servers) {
            closeQuietly(c);
        }
        for (Socket s : clients) {
            closeQuietly(s);
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public static void main(String[] args) throws Exception {
        String searchHost = null;
        List<String> pianos = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--search")) {
                searchHost = args[++i];
            } else {
                pianos.add(args[i]);
            }
        }
        if (searchHost == null || pianos.isEmpty()) {
            System.out.println("usage: --search ADDRESS IP=ID [IP=ID ...]");
            return;
        }
        PianoStandIn p = start(searchHost, pianos.toArray(new String[0]));
        System.out.println("pianos " + pianos + ", search on " + searchHost + ":48899."
                + " Type: on NOTE VEL | off NOTE | play NOTE VEL MS | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+");
            try {
                if (w[0].equals("on")) {
                    p.play(0x90, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                } else if (w[0].equals("off")) {
                    p.play(0x80, Integer.parseInt(w[1]), 64);
                } else if (w[0].equals("play")) {
                    p.play(0x90, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    Thread.sleep(Integer.parseInt(w[3]));
                    p.play(0x80, Integer.parseInt(w[1]), 64);
                } else if (w[0].equals("quit")) {
                    p.close();
                    return;
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        // Without stdin (e.g. started with < /dev/null) it keeps playing the pianos until killed.
        Thread.currentThread().join();
    }
}
