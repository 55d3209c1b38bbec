/*
 * Provides byte-array slicing and hex-string helpers, plus a main that drives a MidiResolveThread
 * with fixed frames. main filters 20-byte frames by their hex prefix and queues an 8-byte slice of
 * each kept frame into a shared ConcurrentLinkedQueue, calling startSolve after each; it ends with
 * postMessageEvent on the solver.
 */
package com.melveren.savemidi;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MidiMain {

    /**
     * 截取byte数组   不改变原数组
     *
     * @param b      原数组
     * @param off    偏差值（索引）
     * @param length 长度
     * @return 截取后的数组
     */
    public static byte[] subBytes(byte[] b, int off, int length) {
        // Throws if off+length runs past the end of b or if length is negative; subBytes(frame,
        // 12, 8) on a 20-byte frame copies indices 12 to 19.
        byte[] result = new byte[length];
        System.arraycopy(b, off, result, 0, length);
        return result;
    }


    public static String bytesToHexString(byte[] src) {
        String hex = "";
        for (int i = 0; i < src.length; i++) {
            // Masking gives 0 to 255, so negative bytes still become two hex digits: -1 gives 255,
            // "ff", then "FF"; 10 gives "a", padded to "0A".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1) {
                hex = hex + "0";
            }
            hex = hex + hv.toUpperCase();
        }
        return hex;
    }

    public static void main(String args[]) {
        ConcurrentLinkedQueue<byte[]> queue = new ConcurrentLinkedQueue<>();
        MidiResolveThread solver = new MidiResolveThread(queue);
        solver.start();
        byte[] rcv;
        try {
            // Frames are queued only after a 300 ms pause following start().
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        rcv = new byte[]{-120, -120, 23, 3, 48, 0, 0, -126, -41, -48, -102, 59, -112, 93, 39, 0, 0, -25, 91, 73};
        // Each array is 20 bytes, so the loop runs once; any bytes past a multiple of 20 would be
        // ignored.
        for (int i = 0; i < rcv.length / 20; i++) {
            byte[] frame = subBytes(rcv, i * 20, 20);
            String s = bytesToHexString(frame);
            // Only frames whose hex form starts with "8888" are used; their last 8 bytes, from
            // index 12, are queued, and startSolve is called after each add.
            if (s.substring(0, 4).equals("8888")) {
                queue.add(subBytes(frame, 12, 8));
                solver.startSolve();
            }
        }

        rcv = new byte[]{-120, -120, 23, 3, 48, 0, 0, -126, -41, -48, -102, 59, -128, 93, 64, 0, 0, -25, 91, 118};
        for (int i = 0; i < rcv.length / 20; i++) {
            byte[] frame = subBytes(rcv, i * 20, 20);
            String s = bytesToHexString(frame);
            if (s.substring(0, 4).equals("8888")) {
                queue.add(subBytes(frame, 12, 8));
                solver.startSolve();
            }
        }
        rcv = new byte[]{-120, -120, 23, 3, 48, 0, 0, -126, -41, -48, -102, 59, -112, 91, 27, 0, 0, -25, 91, -38};
        for (int i = 0; i < rcv.length / 20; i++) {
            byte[] frame = subBytes(rcv, i * 20, 20);
            String s = bytesToHexString(frame);
            if (s.substring(0, 4).equals("8888")) {
                queue.add(subBytes(frame, 12, 8));
                solver.startSolve();
            }
        }
        rcv = new byte[]{-120, -120, 23, 3, 48, 0, 0, -126, -41, -48, -102, 59, -128, 91, 64, 0, 0, -25, 92, 9};
        for (int i = 0; i < rcv.length / 20; i++) {
            byte[] frame = subBytes(rcv, i * 20, 20);
            String s = bytesToHexString(frame);
            if (s.substring(0, 4).equals("8888")) {
                queue.add(subBytes(frame, 12, 8));
                solver.startSolve();
            }
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Called after a second 300 ms pause, with the output path and 1.
        solver.postMessageEvent("D:/ltz.mid", 1);
    }
}
