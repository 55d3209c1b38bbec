/*
 * Shows a paged, searchable three-column grid of MusicLibraryBean entries and hands picked image
 * paths back to its caller. getData posts the current keyword and pageNo with a page size of 20.
 * OnSuccess rebuilds the list behind a header entry on page 1, appends later pages, and sets
 * isOver when a page comes back short. Pull-to-refresh, a DELETE_QUPU event or a debounced keyword
 * change reloads from page 1, while scrolling to the bottom asks for the next page unless isOver
 * or isLoading is set. The camera button opens an image selector, and its result is returned
 * through setResult before the activity closes.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ysgq.yuehyf.com.communication.bean.GsonGetMusiclibraryBean;
import ysgq.yuehyf.com.communication.entry.MusicLibraryBean;
import ysgq.yuehyf.com.communication.entry.MusicListBean;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.QupuMainAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.eventbus.ListEvent;
import ysgq.yuehyf.com.pianoclass_androidpad.imgselector.CropImageActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.imgselector.MultiImageSelectorActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.imgselector.MultiImageSelectorNoCropActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.WrapRecyclerView;
import ysgq.yuehyf.com.pianoclass_androidpad.util.SpaceItemDecoration;

public class QupuMainActivity extends BaseActivity implements TextWatcher {
    /**
     * Event-bus message that both this activity and QupuMyListActivity answer by reloading their
     * data.
     */
    public static final String DELETE_QUPU = "delete_qupu";
    /**
     * Request code for the image selector; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_IMAGE = 1;
    @BindView(R.id.search_et_input)
    EditText searchEtInput;
    @BindView(R.id.recyclelist)
    WrapRecyclerView recyclelist;
    @BindView(R.id.swipe_list)
    SwipeRefreshLayout swipeList;
    /**
     * Grid contents: on page 1 a header entry followed by fetched entries, with later pages
     * appended. It is mutated in place, and the adapter is notified after each change.
     */
    private List<MusicLibraryBean> qupuList = new ArrayList<>();
    private QupuMainAdapter adapter;
    /**
     * 1-based page index sent with each request; reset to 1 for any reload and incremented by the
     * scroll listener.
     */
    private int pageNo;
    /**
     * Debounce for searches: every keystroke or search action cancels the pending MESSAGE_FILTER
     * and schedules a new one 500 ms later, so only the last input in a burst reaches
     * updateListData.
     */
    private Handler msearchHandler;
    private static  final  int MESSAGE_FILTER = 1;

    @BindView(R.id.clean)
    ImageView clean;
    /**
     * Set once a response returns fewer than 20 entries (the page size), which stops further page
     * requests until a page-1 response resets it.
     */
    private boolean isOver = false;
    /** Set while a page request is out; the scroll listener asks for no further page meanwhile. */
    private boolean isLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_qupu);
        // Views must be bound before initView configures them.
        ButterKnife.bind(this);
        // initView must run before getData so the adapter exists by the time OnSuccess calls
        // notifyDataSetChanged.
        initView();
        pageNo = 1;
        getData();
    }

    private void initView() {
        // Created on the main thread in onCreate, so the no-argument Handler uses the main looper
        // and updateListData runs on the UI thread.
        msearchHandler = new SearchHandler();
        searchEtInput.addTextChangedListener(this);
        searchEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Same debounce as afterTextChanged: pressing search restarts the 500 ms wait
                    // instead of querying at once.
                    msearchHandler.removeMessages(MESSAGE_FILTER);
                    msearchHandler.sendEmptyMessageDelayed(MESSAGE_FILTER,500);
                    return true;
                }
                return false;
            }
        });

        adapter = new QupuMainAdapter(mContext, qupuList, R.layout.item_qupu_main);
        recyclelist.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclelist.addItemDecoration(new SpaceItemDecoration(15));
        recyclelist.setAdapter(adapter);
        recyclelist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll event while at the bottom; events while a page is loading
                // are ignored, so pageNo advances once per response.
                if (!recyclerView.canScrollVertically(1)) {//向上滑动到底
                    if(isOver || isLoading){
                        return;
                    }
                    pageNo++;
                    getData();
                }
            }
        });
        swipeList.setEnabled(true);
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // OnSuccess sees pageNo 1 and clears the list before adding results, so previously
                // loaded pages are dropped.
                pageNo = 1;
                getData();
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        if (DELETE_QUPU.equals(message)) {
            pageNo = 1;
            getData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListEvent<MusicListBean> list) {
        // Any ListEvent of MusicListBean closes this screen.
        finish();
    }
    private void updateListData() {
        String keyword = searchEtInput.getText().toString();
        // An empty or whitespace-only keyword triggers no request, so clearing the field leaves
        // the current list as it is.
        if(!TextUtils.isEmpty(keyword) && !"".equals(keyword.trim())){
            pageNo=1;
            getData();
        }


    }
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", GlobalUtils.uid);
        map.put("keyword", searchEtInput.getText().toString());
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNo", pageNo);
        pageMap.put("pageSize", 20);
        // The page map is converted by RetrofitUtils.getJson and stored as its toString text, so
        // the body carries it as a string value, not a nested map.
        map.put("page", RetrofitUtils.getJson(pageMap).toString());
        // Set before enqueueing; OnSuccess and OnFailed clear it, which lets the scroll listener
        // ask for the next page again.
        isLoading = true;
        RetrofitUtils.getInstance()
                .getMusiclibrary(RetrofitUtils.getJsonRequestBody(map))
                .enqueue(mcallpolicy.getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object response) {
        super.OnSuccess(url, response);
        // Reset before the type check, so any reply stops the spinner and clears the loading flag.
        swipeList.setRefreshing(false);
        isLoading = false;

        if (response instanceof GsonGetMusiclibraryBean) {
            GsonGetMusiclibraryBean.ResultDataBean resultData = ((GsonGetMusiclibraryBean) response).getResultData();

            List<MusicLibraryBean> list = resultData.getList();

            // Example: page 1 returning 20 entries gives 21 items (header plus 20) with isOver
            // false; page 2 returning 7 then gives 28 items and sets isOver.
            if (pageNo == 1) {
                qupuList.clear();
                isOver = false;
                MusicLibraryBean bean = new MusicLibraryBean();
                bean.setName("我的曲谱");
                // The header shows the count from getMyMusicNum, not the size of the fetched list.
                bean.setAmout(resultData.getMyMusicNum());
                qupuList.add(bean);
            }
            if(list.size()>0){
                qupuList.addAll(list);
                // 20 matches pageSize in getData; a short page means there are no further pages.
                if(list.size()<20){
                    isOver = true;
                }
            }else{
                isOver = true;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFailed(int statusCode, String errorEvent) {
        super.OnFailed(statusCode, errorEvent);
        // Only the spinner and the loading flag are reset; pageNo keeps its value and the list is
        // left untouched.
        swipeList.setRefreshing(false);
        isLoading = false;


    }

    @OnClick(R.id.back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.clean)
    public void onViewClicked() {
        // Setting empty text fires afterTextChanged, which hides this button and schedules a
        // filter that updateListData ignores for empty input.
        searchEtInput.setText("");
    }

    @OnClick(R.id.iv_camre)
    public void onRightClicked() {
        // 通过intent方式，进入选卷模式
        Intent intent = new Intent(this, MultiImageSelectorNoCropActivity.class);
        // whether show camera
        intent.putExtra("show_camera", true);
        // max select image amount
        intent.putExtra("max_select_count", 5);
        // select mode (0 = single)
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
        CropImageActivity.type = 1;
        // Started for a result; onActivityResult handles the selector's reply.
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            // Passes the selected paths to this activity's caller under "path" with
            // RESULT_FIRST_USER, a code distinct from RESULT_OK, then closes.
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra("path", pathList);
            setResult(RESULT_FIRST_USER, resultIntent);
            finish();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        msearchHandler.removeMessages(MESSAGE_FILTER);
        msearchHandler.sendEmptyMessageDelayed(MESSAGE_FILTER,500);
        // Visibility changes only between empty and one character: typing "ab" shows clean at "a"
        // and returns early at "b", and deleting to an empty field hides it.
        if (editable.length() > 1 && clean.getVisibility() == View.VISIBLE) {
            return;
        }
        if (editable.length() > 0) {
            clean.setVisibility(View.VISIBLE);
        } else {
            clean.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the debounced search once the delayed MESSAGE_FILTER arrives.
     */
    private class SearchHandler extends android.os.Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MESSAGE_FILTER){
                updateListData();
            }
        }
    }
}
