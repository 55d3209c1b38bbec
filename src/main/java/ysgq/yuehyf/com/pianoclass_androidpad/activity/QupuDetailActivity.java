/*
 * Shows the pages of one score in a swipeable pager with a "current/total" page counter, and sends
 * the whole page list back to the previous screen when confirmed. onCreate binds views, reads the
 * title from the intent and starts an asynchronous fetch keyed by an intent id. The response
 * arrives in OnSuccess, which stamps each item with the passed-in name and installs the pager
 * adapter. The confirm button posts the list as a ListEvent and closes the screen.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

import ysgq.yuehyf.com.communication.bean.GsonGetMusicItemListBean;
import ysgq.yuehyf.com.communication.entry.MusicListBean;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.QupuPageAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.eventbus.ListEvent;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ToastUtils;

public class QupuDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.viewPage)
    ViewPager viewPage;
    @BindView(R.id.tv_pages)
    TextView tvPages;


    /**
     * Filled only by OnSuccess and read by the page counter and the confirm event; it stays empty
     * if the id check fails or the request fails.
     */
    private List<MusicListBean> qupuList=new ArrayList<>();
    private QupuPageAdapter adapter;

    private String musicName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qupu_detail);
        ButterKnife.bind(this);

        initView();

        getData();
    }

    private void initView() {
        tvRight.setText(R.string.ok);

        musicName = getIntent().getStringExtra("name");
        tvTitle.setText("");
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter is one-based: position 0 of 5 pages shows "1/5".
                tvPages.setText((position+1)+"/"+qupuList.size());
            }
        });
    }

    private void getData() {
        // Without an id no request is sent, so the pager stays empty and confirming posts an empty
        // list.
        String id=getIntent().getStringExtra("");
        if (TextUtils.isEmpty(id)){
            ToastUtils.showToast(mContext,"");
            return;
        }

        // The reply is handled by OnSuccess or OnFailed below; OnSuccess ignores any result that
        // is not this bean type.
        RetrofitUtils.getInstance().getMusicItemList(GlobalUtils.uid,id).enqueue(mcallpolicy.<GsonGetMusicItemListBean>getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        super.OnSuccess(url, object);
        if (object instanceof GsonGetMusicItemListBean){
            GsonGetMusicItemListBean bean= (GsonGetMusicItemListBean) object;
            // Overwrites each item's name with the one from the intent, so every page carries the
            // same title.
            for (MusicListBean b : bean.getResultData()){
                b.setName(musicName);
                qupuList.add(b);
            }
            adapter=new QupuPageAdapter(qupuList,this);
            viewPage.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Sets the counter for the first page directly, because onPageSelected is not called
            // when an adapter is first attached.
            tvPages.setText("1/"+qupuList.size());
        }
    }

    @Override
    public void OnFailed(int statusCode, String errorMsg) {
        super.OnFailed(statusCode, errorMsg);
    }

    @OnClick(R.id.back)
    public void onBackClicked(){
        finish();
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked(){
        // QupuListActivity subscribes to ListEvent and finishes on it, so confirming closes both
        // that list screen and this one.
        EventBus.getDefault().post(new ListEvent<>(qupuList));

        finish();
    }
}
