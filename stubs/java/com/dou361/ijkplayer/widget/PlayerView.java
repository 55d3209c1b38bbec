/*
 * All playback and UI work runs on the main thread. Prepared() prepares the MediaPlayer
 * asynchronously, and its prepared callback starts tick, which polls the position every 20 ms and
 * sends every note that is due. The MIDI file is fetched and parsed on its own thread, then handed
 * back through the main handler. stopPlay() cancels tick, releases the player at most once and
 * tells the listener to stop the piano.
 */
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the video player module's PlayerView (the ijkplayer it wraps is native): plays the
 * video with android.media.MediaPlayer in a SurfaceView that it adds over the screen's content view,
 * with a back button, the title, position and duration, and a piano volume bar.
 * The note events of the MIDI file (a standard MIDI file, downloaded with OkHttp) go to the
 * listener's sendMidiData as playback reaches them. A video that can't be played shows "无法播放".
 * Its layout is always full screen. The settings the app only ever sets one way (scale type, touch,
 * stream, menu, thumbnail, no charge limit, volume bar shown) change nothing.
 */
public class PlayerView {
    private final Activity activity;
    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView title;
    private final TextView status;
    private final TextView position;
    private final TextView duration;
    private final LinearLayout times;
    private OnPlayerBackListener listener;
    private String videoPath;
    private String midiPath;
    private boolean released;
    /** Note events {ms, status, data1, data2} in time order; next is the first not yet sent. */
    private List<int[]> notes = new ArrayList<>();
    private int next;
    private int lastPosition;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            lastPosition = player.getCurrentPosition();
            position.setText(time(lastPosition));
            while (next < notes.size() && notes.get(next)[0] <= lastPosition) {
                int[] n = notes.get(next++);
                listener.sendMidiData(ByteBuffer.wrap(new byte[]{(byte) n[1], (byte) n[2], (byte) n[3]}));
            }
            if (player.isPlaying()) {
                handler.postDelayed(this, 20);
            }
        }
    };

    public PlayerView(Activity activity, View rootView) {
        this.activity = activity;
        ViewGroup content = rootView.findViewById(android.R.id.content);
        FrameLayout box = new FrameLayout(activity) {
            @Override
            protected void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                toggleProcessDurationOrientation();
            }
        };
        box.setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(activity);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (!released) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (!released) {
                    player.setDisplay(null);
                }
            }
        });
        box.addView(surface, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        status = text("");
        status.setVisibility(View.GONE);
        box.addView(status, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));

        LinearLayout top = new LinearLayout(activity);
        Button back = new Button(activity);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlayerBack();
            }
        });
        top.addView(back);
        title = text("");
        top.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        SeekBar volume = new SeekBar(activity);
        volume.setMax(127);
        volume.setProgress(100);
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    listener.onPianoVolSettingcallBack((byte) progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        top.addView(volume, new LinearLayout.LayoutParams(300, -2));
        box.addView(top, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        times = new LinearLayout(activity);
        position = text(time(0));
        duration = text(time(0));
        times.addView(position);
        times.addView(duration);
        box.addView(times, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        content.addView(box, new ViewGroup.LayoutParams(-1, -1));
    }

    private TextView text(String s) {
        TextView t = new TextView(activity);
        t.setTextColor(Color.WHITE);
        t.setPadding(16, 16, 16, 16);
        t.setText(s);
        return t;
    }

    private static String time(int ms) {
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }

    public PlayerView setTitle(String text) {
        title.setText(text);
        return this;
    }

    /** ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) or SCREEN_ORIENTATION_PORTRAIT (1), as the screen is now. */
    public int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /** Position and duration side by side (landscape, 0) or one above the other (portrait, 1). */
    public PlayerView setProcessDurationOrientation(int orientation) {
        times.setOrientation(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return this;
    }

    /** Called when the screen turns; every screen overrides it to follow getScreenOrientation(). */
    public PlayerView toggleProcessDurationOrientation() {
        return this;
    }

    public PlayerView setScaleType(int scaleType) {
        return this;
    }

    public PlayerView forbidTouch(boolean forbid) {
        return this;
    }

    public PlayerView hideSteam(boolean hide) {
        return this;
    }

    public PlayerView hideMenu(boolean hide) {
        return this;
    }

    public PlayerView setOnlyFullScreen(boolean onlyFullScreen) {
        return this;
    }

    public PlayerView showThumbnail(OnShowThumbnailListener onShowThumbnailListener) {
        return this;
    }

    /** The video (URL or file path) and its MIDI file's URL (or null); the third value is not used. */
    public PlayerView setup(String videoPath, String midiPath, Object extra) {
        this.videoPath = videoPath;
        this.midiPath = midiPath;
        return this;
    }

    public PlayerView setPlayerBackListener(OnPlayerBackListener listener) {
        this.listener = listener;
        return this;
    }

    public PlayerView setChargeTie(boolean charge, int maxPlaySeconds) {
        return this;
    }

    public PlayerView SetPianoVSettings(boolean show) {
        return this;
    }

    /** Opens the video and plays it once it is prepared; loads the MIDI file meanwhile. */
    public PlayerView Prepared() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration.setText(time(mp.getDuration()));
                mp.start();
                handler.post(tick);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                cannotPlay();
                return true;
            }
        });
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (Exception e) {
            cannotPlay();
        }
        if (midiPath != null) {
            loadMidi(midiPath);
        }
        return this;
    }

    private void cannotPlay() {
        status.setText("无法播放");
        status.setVisibility(View.VISIBLE);
    }

    public void stopPlay() {
        handler.removeCallbacks(tick);
        if (!released) {
            released = true;
            player.release();
        }
        listener.stopPianoWork();
    }

    private void loadMidi(final String url) {
        new Thread("PlayerView-midi") {
            @Override
            public void run() {
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final List<int[]> events = readMidi(response.body().bytes());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // notes that playback has already passed are not sent
                            next = 0;
                            while (next < events.size() && events.get(next)[0] < lastPosition) {
                                next++;
                            }
                            notes = events;
                        }
                    });
                } catch (Exception e) {
                    Log.w("PlayerView", "no MIDI from " + url, e);
                }
            }
        }.start();
    }

    /** The note on/off events of a standard MIDI file (format 0 or 1), timed in ms by its tempo changes. */
    static List<int[]> readMidi(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        int division = b.getShort(12); // ticks per quarter note
        b.position(8 + b.getInt(4));
        List<long[]> events = new ArrayList<>(); // {tick, tempo or -1, status, data1, data2}
        while (b.remaining() >= 8) {
            boolean track = b.getInt() == 0x4D54726B; // "MTrk"
            int end = b.getInt() + b.position();
            long tick = 0;
            int status = 0;
            while (track && b.position() < end) {
                tick += varLen(b);
                if ((b.get(b.position()) & 0x80) != 0) {
                    status = b.get() & 0xff;
                }
                if (status == 0xFF) {
                    int type = b.get() & 0xff;
                    int len = varLen(b);
                    int p = b.position();
                    if (type == 0x51) {
                        events.add(new long[]{tick, ((b.get(p) & 0xff) << 16) | ((b.get(p + 1) & 0xff) << 8) | (b.get(p + 2) & 0xff), 0, 0, 0});
                    }
                    b.position(p + len);
                } else if (status >= 0xF0) {
                    int len = varLen(b);
                    b.position(b.position() + len);
                } else {
                    int d1 = b.get();
                    int d2 = (status & 0xE0) == 0xC0 ? 0 : b.get();
                    if (status < 0xA0) {
                        events.add(new long[]{tick, -1, status, d1, d2});
                    }
                }
            }
            b.position(end);
        }
        Collections.sort(events, (x, y) -> Long.compare(x[0], y[0]));
        List<int[]> notes = new ArrayList<>();
        long lastTick = 0;
        double ms = 0;
        long tempo = 500000; // microseconds per quarter note until the file sets one
        for (long[] e : events) {
            ms += (e[0] - lastTick) * tempo / 1000.0 / division;
            lastTick = e[0];
            if (e[1] >= 0) {
                tempo = e[1];
            } else {
                notes.add(new int[]{(int) ms, (int) e[2], (int) e[3], (int) e[4]});
            }
        }
        return notes;
    }

    private static int varLen(ByteBuffer b) {
        int value = 0;
        int c;
        do {
            c = b.get();
            value = (value << 7) | (c & 0x7f);
        } while ((c & 0x80) != 0);
        return value;
    }
}
