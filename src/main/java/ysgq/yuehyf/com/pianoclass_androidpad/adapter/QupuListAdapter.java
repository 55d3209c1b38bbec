/*
 * Lists score collections with their name and count, and a tap opens QupuDetailActivity with the
 * item's id and name. When type is 1, rows swap iv_1 for a delete icon. Confirming the delete
 * calls delMyEduMusic for GlobalUtils.uid, and a reply code of "0" posts
 * QupuMainActivity.DELETE_QUPU on the default EventBus so subscribers can react. type is read
 * during convert, so setType must come before rows are bound to take effect.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ysgq.yuehyf.com.communication.bean.GsonSimpleBean;
import ysgq.yuehyf.com.communication.entry.MusicLibraryBean;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.QupuDetailActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.QupuMainActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DialogUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ToastUtils;

/**
 * 我的曲谱列表adapter
 */

public class QupuListAdapter extends CommonRecyclerAdapter<MusicLibraryBean> {

    /**
     * Defaults to 0. Only the value 1 changes how rows look.
     */
    private int type;

    public QupuListAdapter(Context mContext, List<MusicLibraryBean> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, final MusicLibraryBean item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_count, "(" + item.getAmout() + "");
        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, QupuDetailActivity.class);
                intent.putExtra("", item.getId());
                intent.putExtra("name", item.getName());
                mContext.startActivity(intent);
            }
        });
        // Only type 1 changes the visibility of iv_1 and iv_delete.
        if (type == 1) {
            holder.setViewVisibility(R.id.iv_1, View.GONE);
            holder.setViewVisibility(R.id.iv_delete, View.VISIBLE);
            holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils utils = new DialogUtils(mContext);
                    // The cast requires the adapter's context to be an AppCompatActivity.
                    utils.showDialog((AppCompatActivity) mContext, "确定要删除此曲谱");
                    utils.setCallBack(new DialogUtils.Callback() {
                        @Override
                        public void confim() {
                            RetrofitUtils.getInstance().delMyEduMusic(GlobalUtils.uid, item.getId())
                                    .enqueue(new Callback<GsonSimpleBean>() {
                                        @Override
                                        public void onResponse(Call<GsonSimpleBean> call, Response<GsonSimpleBean> response) {
                                            // Responses that are not successful are ignored, with
                                            // no toast.
                                            if (response.isSuccessful()) {
                                                GsonSimpleBean bean = response.body();
                                                // Calling equals on the literal means a null reply
                                                // code does not throw and simply skips the event.
                                                if ("0".equals(bean.getReplyCode())) {
                                                    EventBus.getDefault().post(QupuMainActivity.DELETE_QUPU);
                                                }
                                                // The server's message is shown whether or not the
                                                // delete succeeded, as long as the HTTP call itself
                                                // succeeded.
                                                ToastUtils.showToast(mContext, bean.getReplyMsg());
                                            }
                                        }

                                        // Network failures are dropped silently.
                                        @Override
                                        public void onFailure(Call<GsonSimpleBean> call, Throwable t) {

                                        }
                                    });
                        }

                        @Override
                        public void cancle() {

                        }
                    });
                }
            });
        }
    }
}
