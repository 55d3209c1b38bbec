/*
 * Shows a teaching plan's score pages as numbered cover thumbnails. Binding is done in the
 * position-based convert override. Tapping a thumbnail opens StaffTagActivity at that page, and a
 * long press shows a delete icon. Confirming the delete dialog asks the host TeachingPlanActivity
 * to delete the file by id. The context passed in is cast to FragmentActivity and
 * TeachingPlanActivity, so it must be a TeachingPlanActivity for delete to work.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.VideoListBean;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.StaffTagActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.TeachingPlanActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DialogUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;

/**
 * 教学计划曲谱adapter
 */

public class QupuAdapter extends CommonRecyclerAdapter<VideoListBean> {

    /**
     * Used to start activities, build the dialog and reach the host activity.
     */
    private Context mContext;

    public QupuAdapter(Context mContext, List mData, int layoutId) {
        super(mContext, mData, layoutId);
        this.mContext = mContext;
    }

    @Override
    public void setmData(List<VideoListBean> mData) {
        super.setmData(mData);
        // Replacing the list triggers a full redraw.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, final VideoListBean videoListBean) {

    }

    @Override
    public void convert(ViewHolder holder, final int position) {
        // The base binding runs first, then this method fills in the row.
        super.convert(holder, position);
        final VideoListBean bean = mData.get(position);
        final ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
        final ImageView ivDel = (ImageView) holder.getView(R.id.iv_delete);
        ImageLoader.getInstance().displayImage(bean.getCover(), ivHead, ImageLoadoptions.getFangOptions());
        // Numbers are 1-based: position 0 is shown as "1".
        holder.setText(R.id.tv_name, (position + 1) + "");
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StaffTagActivity.class);
                intent.putExtra("fileType", 2);
                // Passes fileType 2 and the 0-based page index captured when the row was bound.
                intent.putExtra("page", position);
                mContext.startActivity(intent);
            }
        });
        ivHead.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the normal click that opens the page
                // does not also fire.
                ivDel.setVisibility(View.VISIBLE);
                return true;
            }
        });
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils utils = new DialogUtils(mContext);
                utils.showDialog((FragmentActivity) mContext, "是否删除曲谱");
                utils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        // The icon is hidden on both confirm and cancel. The delete itself is left
                        // to the host activity.
                        ivDel.setVisibility(View.GONE);
                        ((TeachingPlanActivity) mContext).delCourseFile(bean.getId());
                    }

                    @Override
                    public void cancle() {
                        ivDel.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
