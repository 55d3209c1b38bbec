/*
 * Lets the user choose a Word or PowerPoint file from the SD card and sends the choice to other
 * screens. initView scans the storage on a worker thread with a progress dialog showing. When the
 * scan ends it posts an empty message to a Handler, which hides the dialog and refreshes the list.
 * Confirming posts the adapter's chosen file on the default EventBus and closes the screen, and
 * Back closes it without posting.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import ysgq.yuehyf.com.communication.utils.FileUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.FileListAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;

public class WendangActivity extends BaseActivity {


    @BindView(R.id.recyclelist)
    RecyclerView recyclelist;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private FileListAdapter adapter;
    private List<File> fileList = new ArrayList<>();
    /**
     * Filled by FileUtils.getSuffixFile on the worker thread; only its values reach fileList, so
     * entries that share a key appear once.
     */
    private Map<String, File> fileMap = new HashMap<>();
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recycle_list_withtop);

        ButterKnife.bind(this);


        initView();
        // The dialog stays up until MyHandler handles the scan-finished message, which is the only
        // place it is stopped.
        showProgressDialog();


    }

    private void initView() {
        tvRight.setText(R.string.ok);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FileListAdapter(mContext, fileList, R.layout.item_file);
        recyclelist.setAdapter(adapter);

        // Created here on the main thread, so the handler's messages, and the adapter refresh, run
        // on the UI thread even though the worker thread sends them.
        mHandler = new MyHandler();

        // Collect office documents from the SD card off the UI thread
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileUtils.getSuffixFile(fileMap, FileUtils.getSDPath(), new String[]{".doc", ".docx", ".ppt", ".pptx"});
                // fileList is the list given to the adapter at construction; the handler fills it
                // on the UI thread and then makes the adapter show the new entries.
                mHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopProgressDialog();
            fileList.addAll(fileMap.values());
            adapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.back, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_right:

                // Posts adapter.choseFile as it stands, even if no file was chosen, and closes the
                // screen right after; subscribers get the file through EventBus rather than an
                // activity result.
                EventBus.getDefault().post(adapter.choseFile);

                finish();
                break;
        }
    }

}
