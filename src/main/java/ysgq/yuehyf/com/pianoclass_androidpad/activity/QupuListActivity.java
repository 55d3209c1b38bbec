/*
 * Shows one music library: its name, item count, cover image over a blurred copy of the cover, and
 * a vertical list of its scores. onCreate binds views, attaches the adapter to an empty list and
 * requests the detail by an intent id. OnSuccess fills the list and triggers an asynchronous cover
 * download, which sets both images once decoded. Any ListEvent closes the screen, which is how
 * confirming in QupuDetailActivity returns past this page.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ysgq.yuehyf.com.communication.bean.GsonGetMusiclibraryDetailBean;
import ysgq.yuehyf.com.communication.entry.MusicLibraryBean;
import ysgq.yuehyf.com.communication.entry.MusicListBean;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.QupuListAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.eventbus.ListEvent;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ToastUtils;

public class QupuListActivity extends BaseActivity {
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
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * OnSuccess appends to this list and then notifies the adapter it was passed to, so the list's
     * contents drive the rows.
     */
    private List<MusicLibraryBean> qupuList=new ArrayList<>();
    private QupuListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qupu_list);
        ButterKnife.bind(this);
        initView();

        getData();
    }

    private void initView() {
        // Sets the overlay view's background color, drawn with the blurred cover background.
        vFg.setBackgroundResource(R.color.ff22);

        tvTitle.setText("钢琴作品详情");

        adapter=new QupuListAdapter(mContext,qupuList,R.layout.item_music_list);
        recyclelist.setLayoutManager(new LinearLayoutManager(mContext));
        recyclelist.setAdapter(adapter);
    }

    private void getPic(String url){
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so touching views here is allowed.
        RetrofitUtils.getInstance().downloadFileWithDynamicUrlSync(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    // decodeStream returns null for data it cannot decode. The image view is then
                    // cleared, and the blur step is skipped because it needs a real bitmap.
                    Bitmap bitmap= BitmapFactory.decodeStream(response.body().byteStream());
                    // Closing the body after decoding releases the underlying connection.
                    response.body().close();
                    ivPianoClass.setImageBitmap(bitmap);
                    if (bitmap != null) {
                        rlBg.setBackground(new BitmapDrawable(getResources(),blurBitmap(mContext,bitmap)));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListEvent<MusicListBean> event){
        finish();
    }

    private void getData() {
        // With no id, only a toast is shown and the screen stays empty.
        String id=getIntent().getStringExtra("");
        if (TextUtils.isEmpty(id)){
            ToastUtils.showToast(mContext,"");
            return;
        }
        RetrofitUtils.getInstance().getMusiclibraryDetail(GlobalUtils.uid,id).enqueue(mcallpolicy.<GsonGetMusiclibraryDetailBean>getCallbackInstance(this));
    }

    @Override
    public void OnSuccess(HttpUrl url, Object object) {
        super.OnSuccess(url, object);
        if (object instanceof GsonGetMusiclibraryDetailBean){
            GsonGetMusiclibraryDetailBean.ResultDataBean resultData=((GsonGetMusiclibraryDetailBean) object).getResultData();
            // New items are appended to whatever is already there, and the count shown below is
            // the list's total size; for example, 12 items display "12".
            qupuList.addAll(resultData.getMusicList());
            adapter.notifyDataSetChanged();

            GsonGetMusiclibraryDetailBean.ResultDataBean.EduMusiclibraryBean bean=resultData.getEduMusiclibrary();
            tvName.setText(bean.getName()+"");
            tvCount.setText(qupuList.size()+"");
            // Starts the cover download only after the text fields are filled, so the cover
            // appears last.
            getPic(bean.getCover());
        }
    }

    @Override
    public void OnFailed(int statusCode, String errorMsg) {
        super.OnFailed(statusCode, errorMsg);
    }

    @OnClick({R.id.back})
    public void onBackClicked(){
        finish();
    }

    /**
     * Returns a blurred copy of the bitmap and leaves the input unchanged. The input is read into
     * a RenderScript allocation, the intrinsic blur is run at its maximum radius of 25 into a new
     * ARGB_8888 bitmap of the same size, and the RenderScript context is destroyed before
     * returning. Each call creates and destroys its own context, so no state carries between
     * calls.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap){

        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        // The output allocation is backed by outBitmap, which is why a copy back at the end fills
        // it.
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur: 0 < radius <= 25
        blurScript.setRadius(25f);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        // Runs the blur over every output cell, reading from the input set just above.
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();

        // The new bitmap belongs to the caller; here it becomes the drawable behind the list.
        return outBitmap;


    }
}
