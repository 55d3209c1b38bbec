package com.melveren.savemidi;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Collects the piano's 8-byte frames (status, data1, data2, a spare byte, then the piano's
 * millisecond time, 4 bytes big-endian) from the queue whenever startSolve() wakes it, and writes
 * them as a standard MIDI file (format 0, one track, 1 tick = 1 ms) in postMessageEvent, which
 * also ends the thread.
 */
public class MidiResolveThread extends Thread {
    private final ConcurrentLinkedQueue<byte[]> queue;
    private final List<byte[]> frames = new ArrayList<>();
    private boolean running = true;

    public MidiResolveThread(ConcurrentLinkedQueue<byte[]> queue) {
        this.queue = queue;
    }

    @Override
    public synchronized void run() {
        while (running) {
            drain();
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void drain() {
        byte[] frame;
        while ((frame = queue.poll()) != null) {
            frames.add(frame);
        }
    }

    public synchronized void startSolve() {
        notify();
    }

    /** Writes the frames collected so far to path, the first one firstDelTime ms after the start. */
    public synchronized void postMessageEvent(String path, long firstDelTime) {
        drain();
        running = false;
        notify();
        // 500 ticks a quarter note at the default 500000 us a quarter note: one tick per ms.
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        track.write(new byte[]{0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20}, 0, 7);
        int last = 0;
        for (int i = 0; i < frames.size(); i++) {
            byte[] f = frames.get(i);
            int time = ByteBuffer.wrap(f, 4, 4).getInt();
            writeVarLen(track, i == 0 ? Math.max(0, firstDelTime) : time - last, 0);
            last = time;
            track.write(f, 0, (f[0] & 0xE0) == 0xC0 ? 2 : 3);
        }
        track.write(new byte[]{0, (byte) 0xFF, 0x2F, 0}, 0, 4);
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("MThd");
            out.writeInt(6);
            out.writeShort(0);
            out.writeShort(1);
            out.writeShort(500);
            out.writeBytes("MTrk");
            out.writeInt(track.size());
            track.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void writeVarLen(ByteArrayOutputStream out, long value, int more) {
        if (value > 0x7F) {
            writeVarLen(out, value >> 7, 0x80);
        }
        out.write((int) (value & 0x7F) | more);
    }
}
