/*
 * Lists document entries, using the same entry type as the video list, with an icon chosen by file
 * type and the title. Tapping the icon asks the host TeachingPlanActivity to open the file by
 * title and path. Long-pressing reveals a delete button whose confirmation dialog, on confirm,
 * passes the entry id to the activity's delCourseFile. Either dialog answer hides the button
 * again.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.VideoListBean;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.TeachingPlanActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DialogUtils;

public class WendangAdapter extends CommonRecyclerAdapter<VideoListBean> {

    private Context mContext;

    /**
     * The click handlers cast this context to TeachingPlanActivity and FragmentActivity, so it
     * must be an instance of both.
     */
    public WendangAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;

    }

    @Override
    public void setmData(List<VideoListBean> data) {
        super.setmData(data);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder hd, final VideoListBean info) {
        final ImageView head = (ImageView) hd.getView(R.id.iv_head);
        final ImageView delete = (ImageView) hd.getView(R.id.iv_delete);

        // File type 21 gets the word icon; every other value, including ones not otherwise
        // handled, gets the ppt icon.
        if (info.getFiletype() == 21) {
            head.setImageResource(R.drawable.word);
        } else {
            head.setImageResource(R.drawable.ppt);
        }

        hd.setText(R.id.tv_name, info.getTitle());

        head.setOnClickListener(new View.OnClickListener() {
            // The document's path is read through getVideoPath, the same field the video list uses
            // for its media path.
            @Override
            public void onClick(View v) {
                ((TeachingPlanActivity) mContext).openFile(info.getTitle(), info.getVideoPath());
            }
        });

        head.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delete.setVisibility(View.VISIBLE);
                // Returning true keeps the long press from also firing the open-file click.
                return true;
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback closes over this row's final info and delete references, so
                // confirming deletes the entry shown when the button was tapped.
                DialogUtils dialogUtils = new DialogUtils(mContext);
                dialogUtils.showDialog((FragmentActivity) mContext, "是否删除文档");
                dialogUtils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        delete.setVisibility(View.GONE);
                        ((TeachingPlanActivity) mContext).delCourseFile(info.getId());
                    }

                    @Override
                    public void cancle() {
                        delete.setVisibility(View.GONE);
                    }
                });
            }

        });
    }

}
