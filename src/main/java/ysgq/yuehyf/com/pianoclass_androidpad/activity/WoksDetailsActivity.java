/*
 * Shows the details of one homework work and plays its video with optional MIDI sent to the piano.
 * onCreate reads "workId" from the intent and requests the detail through Retrofit. OnSuccess
 * keeps the video and MIDI paths from a detail bean and then calls initPlayer. initPlayer builds a
 * full-screen-only PlayerView on the UI thread whose callbacks send data to the piano through
 * application's service and finish the activity on back. The player therefore exists only after
 * the detail response arrives.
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

import okhttp3.HttpUrl;

import ysgq.yuehyf.com.communication.bean.GsonOrgHomeWorkDetailBean;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;

/**
 * 作品详情
 */

public class WoksDetailsActivity extends BaseActivity {
    /**
     * Null until initPlayer's runnable runs, which is why onStop checks it.
     */
    private PlayerView mVideoPlayer;
    private String videopath;
    private String id;
    private String midipath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woks_details);
        id = getIntent().getStringExtra("workId");
        // Both paths start empty and are replaced only when a detail bean arrives in OnSuccess.
        videopath = "";
        midipath = "";
        // The result comes back to OnSuccess below, which checks the response type before using
        // it.
        RetrofitUtils.getInstance().getHomeworkDetail(id).enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl httpUrl, Object response) {
        super.OnSuccess(httpUrl, response);
        // Responses of any other type are ignored, so the player is built only for a work detail.
        if (response instanceof GsonOrgHomeWorkDetailBean) {
            GsonOrgHomeWorkDetailBean bean = (GsonOrgHomeWorkDetailBean) response;
            videopath = bean.getResultData().getVideoPath();
            midipath = bean.getResultData().getMidiPath();
            if (TextUtils.isEmpty(midipath) || !midipath.startsWith("http"))
                midipath = null;
            initPlayer();
        }
    }

    /**
     * activity生命周期onstop执行方法
     */
    @Override
    public void onStop() {
        super.onStop();
        // the player only exists once the work details have loaded
        if (mVideoPlayer != null) {
            mVideoPlayer.stopPlay();
        }
    }

    private void initPlayer() {
        // Building the PlayerView attaches it to the window's decor view, so that work is posted
        // to the UI thread in case OnSuccess runs on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception from the service call is swallowed so that player setup still goes
                // ahead.
                try {
                    application.getService().sendDatatoPiano(new byte[]{});
                } catch (Exception e) {
                }
                mVideoPlayer = new PlayerView(WoksDetailsActivity.this, getWindow().getDecorView()) {
                    @Override
                    public PlayerView toggleProcessDurationOrientation() {
                        return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                        .setTitle("")//设置视频标题
                        .setProcessDurationOrientation(0)//设置提示进度位置
                        .setScaleType(1)
                        .forbidTouch(false)//触摸屏幕是否更改进度 true:禁止，增加影院效果
                        .hideSteam(true)//隐藏切换音轨按钮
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
                                // The player is full-screen only, so going back closes the whole
                                // page.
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
                            public void sendMidiData(ByteBuffer byteBuffer) {
                                try {
                                    application.getService().sendDatatoPiano(byteBuffer);
                                } catch (Exception e) {
                                }
                            }
                        })
                        .setChargeTie(false, 60)
                        .hideMenu(true)
                        .Prepared();

                // The jrnavager view is hidden once the player is in place.
                findViewById(R.id.jrnavager).setVisibility(View.GONE);
            }
        });
        mVideoPlayer.SetPianoVSettings(true);
    }
}
