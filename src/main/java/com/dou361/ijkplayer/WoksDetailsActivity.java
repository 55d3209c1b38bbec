/*
 * Shows a full-screen player for one work. onCreate reads the "workId" extra, sets two fixed
 * source strings for video and midi, and builds the player in initPlayer. The PlayerView is
 * attached to this activity's decor view and is configured with a chain of setter calls that ends
 * in Prepared(). The player's back action finishes the activity, its piano callbacks do nothing,
 * and onStop stops playback.
 */
package com.dou361.ijkplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;

import java.nio.ByteBuffer;

public class WoksDetailsActivity extends Activity {
    private PlayerView mVideoPlayer;
    private String videopath;
    private String midipath;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woks_details);
        id = getIntent().getStringExtra("workId");
        videopath = "http://220.170.92.141/variety.tc.qq.com/AgkVvHwYPdVNZZ10RhGJyIaQ4Cuj_zDoEfFakZBzEIwk/b02004kxays.p201.1.mp4?level=0&vkey=BD633400AEE5D3F729662B404E0AD7A2A553EAEAF4AA306B83305B589A85E11CA9BA5A69B3A981EF97405EE7D232896ED530213F2D8B68767F33D8ED8E52FA42095568BB1DD0F6A1F1A91966CCC6344233FA218E27E7FF98D3C11B40FAFBFCDD2A5ACD81F1547E668990C4E40C96B1319E23E9018619FB73&platform=10201&sdtfrom=&fmt=shd&locid=649946e4-bcfc-4f97-9858-720d1c3886e3&size=5103230&ocid=2439320492";
        videopath = "http://edge.ivideo.sina.com.cn/68432333.hlv?KID=sina,viask&Expires=1536336000&ssig=mDQ4wH1m8V&sid=68431089_1536224683537_397_88321";
        midipath = "http://data.video.qiyi.com/videos/other/20180705/87/58/4df955adddd391c37f7525642f34495b.f4v";
        initPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        // mVideoPlayer is always assigned during onCreate, because initPlayer's runnable runs on
        // the spot, so it is set before onStop can run.
        mVideoPlayer.stopPlay();
    }

    private void initPlayer() {
        // onCreate runs on the UI thread, and runOnUiThread runs the action at once when called
        // from that thread. That is why mVideoPlayer is already set when the two calls after this
        // block run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer = new PlayerView(WoksDetailsActivity.this, getWindow().getDecorView()) {
                            @Override
                            public PlayerView toggleProcessDurationOrientation() {
                                // Switches between portrait and landscape: the result is landscape
                                // when the current orientation is portrait, and portrait in every
                                // other case.
                                return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }.setTitle("测试")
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
                                // The player's back action closes this activity.
                                WoksDetailsActivity.this.finish();
                            }

                            @Override
                            public void onPianoVolSettingcallBack(byte vol) {

                            }

                            @Override
                            public void stopPianoWork() {

                            }

                            @Override
                            public void sendMidiData(ByteBuffer buf) {

                            }
                        })
                        .setChargeTie(false, 60)
                        .hideMenu(true)
                        .Prepared();
            }
        });
        // These two calls act on the player built inside the runnable. Full-screen-only is set a
        // second time here, after Prepared().
        mVideoPlayer.SetPianoVSettings(true);
        mVideoPlayer.setOnlyFullScreen(true);
    }
}
