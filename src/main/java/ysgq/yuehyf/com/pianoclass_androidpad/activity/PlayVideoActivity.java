/*
 * Full-screen player for a piano performance video that can also stream MIDI to a connected piano
 * through the application's service. The intent extras are read in onCreate. A new PlayerView is
 * built in every onStart, and playback stops in onStop. The player's back, volume, stop and MIDI
 * callbacks are wired to finish the activity or send bytes to the piano. Every error from the
 * piano service is swallowed, so a missing or failing piano link never interrupts video playback.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;

import java.nio.ByteBuffer;

import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;

/**
 * 钢琴作品演奏页面
 */
public class PlayVideoActivity extends BaseActivity {
    /**
     * Replaced on each onStart and used in onStop, so it is non-null only after the first onStart.
     */
    private PlayerView mVideoPlayer;
    private String videopath;
    private String midipath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woks_details);
        videopath = getIntent().getStringExtra("videopath");
        midipath = getIntent().getStringExtra("midipath");

        // Only a remote MIDI source is accepted. For example "song.mid" or "" becomes null, and
        // the player is then set up with video only.
        if (TextUtils.isEmpty(midipath) || !midipath.startsWith("http"))
            midipath = null;

    }

    public void onStart() {
        super.onStart();
        initPlayer();
    }

    public void onStop() {
        super.onStop();
        // Stops the current player; the next onStart builds a fresh one instead of resuming this
        // instance.
        mVideoPlayer.stopPlay();
    }

    private void initPlayer() {
        // onStart already runs on the main thread, so runOnUiThread executes this block
        // immediately. That makes mVideoPlayer assigned before SetPianoVSettings below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends an empty packet to the piano before playback begins; any service
                    // exception is ignored so setup continues.
                    application.getService().sendDatatoPiano(new byte[]{});
                } catch (Exception e) {
                }

                // The anonymous subclass makes the progress/duration toggle flip between portrait
                // and landscape based on the current screen orientation.
                mVideoPlayer = new PlayerView(PlayVideoActivity.this, getWindow().getDecorView()) {
                    @Override
                    public PlayerView toggleProcessDurationOrientation() {
                        return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                        .setTitle("")
                        .setProcessDurationOrientation(0)
                        .setScaleType(1)
                        .forbidTouch(false)
                        .hideSteam(true)
                        .showThumbnail(new OnShowThumbnailListener() {
                            @Override
                            public void onShowThumbnail(ImageView ivThumbnail) {
                            }
                        })
                        .setup(videopath, midipath, null)
                        .setOnlyFullScreen(true)
                        .setPlayerBackListener(new OnPlayerBackListener() {
                            @Override
                            public void onPlayerBack() {
                                // The player's back action closes the whole screen.
                                finish();
                            }

                            @Override
                            public void onPianoVolSettingcallBack(byte vol) {
                                try {
                                    application.getService().sendDatatoPiano(new byte[]{});
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void stopPianoWork() {
                                try {
                                    application.getService().sendDatatoPiano(new byte[]{});
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void sendMidiData(ByteBuffer data) {
                                try {
                                    application.getService().sendDatatoPiano(data);
                                } catch (Exception e) {

                                }

                            }
                        })
                        .setChargeTie(false, 60)
                        .hideMenu(true)
                        .Prepared();
                // Hides the jrnavager view from the activity layout once the player is built.
                findViewById(R.id.jrnavager).setVisibility(View.GONE);
            }
        });

        // Works only because the runnable above ran synchronously. Called from a background
        // thread, this line would see a null or stale player.
        mVideoPlayer.SetPianoVSettings(true);
    }
}
