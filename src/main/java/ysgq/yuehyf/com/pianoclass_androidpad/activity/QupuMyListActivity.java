/*
 * Shows the current user's own MusicLibraryBean entries in a vertical list under a header whose
 * image and blurred background come from a bundled drawable. getData requests the whole list for
 * GlobalUtils.uid in one call, and OnSuccess replaces the list contents, refreshes the adapter and
 * writes a count line. A DELETE_QUPU message, the same constant QupuMainActivity reacts to,
 * triggers a fresh fetch. A ListEvent closes the screen.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ysgq.yuehyf.com.communication.bean.GsonGetMyMusiclibraryDetailBean;
import ysgq.yuehyf.com.communication.entry.MusicLibraryBean;
import ysgq.yuehyf.com.communication.entry.MusicListBean;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.QupuListAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.eventbus.ListEvent;

public class QupuMyListActivity extends BaseActivity {


    @BindView(R.id.iv_piano_class)
    ImageView ivPianoClass;
    @BindView(R.id.recyclelist)
    RecyclerView recyclelist;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.v_fg)
    View vFg;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * Handed to the adapter; it is refilled in place and the adapter notified, never replaced.
     */
    private List<MusicLibraryBean> qupuList = new ArrayList<>();
    private QupuListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qupu_list);
        ButterKnife.bind(this);
        // initView must run first so the adapter exists before a response arrives.
        initView();
        getData();
    }

    private void initView() {
        vFg.setBackgroundResource(R.color.ff22);
        tvTitle.setText("我的曲谱");
        adapter = new QupuListAdapter(mContext,qupuList,R.layout.item_music_list);
        adapter.setType(1);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
        // Needs ivPianoClass and rlBg, so it runs after ButterKnife.bind.
        getPic();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        if (QupuMainActivity.DELETE_QUPU.equals(message)) {
            getData();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListEvent<MusicListBean> list) {
        finish();
    }


    /**
     * Decodes the drawable once and uses that bitmap for the header image and, through
     * QupuListActivity.blurBitmap, for the background.
     */
    private void getPic() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wodequpu);
        ivPianoClass.setImageBitmap(bitmap);
        // Wrapping with getResources lets the BitmapDrawable use the display density.
        rlBg.setBackground(new BitmapDrawable(getResources(),QupuListActivity.blurBitmap(mContext, bitmap)));
    }

    private void getData() {
        RetrofitUtils.getInstance()
                .getMyMusiclibraryDetail(GlobalUtils.uid)
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        if (response instanceof GsonGetMyMusiclibraryDetailBean) {
            // There is no paging: each success replaces everything, so repeated DELETE_QUPU
            // reloads do not duplicate entries.
            qupuList.clear();
            qupuList.addAll(((GsonGetMyMusiclibraryDetailBean) response).getResultData());
            adapter.notifyDataSetChanged();
            tvName.setText("我的曲谱");
            // The count text is built from qupuList.size() after replacement.
            tvCount.setText("共"+qupuList.size()+"首");
        }
    }

    @Override
    public void OnFailed(int statusCode, String errorEvent) {
        // Failure changes nothing here; the list keeps its previous contents.
        super.OnFailed(statusCode, errorEvent);
    }


    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }
}
