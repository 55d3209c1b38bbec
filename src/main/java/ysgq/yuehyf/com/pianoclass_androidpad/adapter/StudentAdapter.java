/*
 * Shows students with name and avatar, and colors a seat background to tell seated students from
 * unseated ones. A seat number above zero uses bg_seat, and zero or below uses gray_cc.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.StudentListInfo;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;

public class StudentAdapter extends CommonRecyclerAdapter<StudentListInfo> {

    private Context mContext;

    public StudentAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);

        this.mContext = context;

    }

    @Override
    public void setmData(List<StudentListInfo> data) {
        // notifyDataSetChanged redraws all rows after the list in the base class is swapped.
        super.setmData(data);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder hd, StudentListInfo info) {

        hd.setText(R.id.tv_name, info.getStudentName()+"");
        hd.setImageByUrl(R.id.iv_head, new ViewHolder.HolderImageLoader(info.getStudentHead()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getHeadOptions());
            }
        });

        // Both branches set a color, so a reused row never keeps the previous student's seat
        // color. For example, seat 4 gives bg_seat and seat 0 gives gray_cc.
        if (info.getSeatnum() >0) {
            hd.getView(R.id.bg_seat).setBackgroundColor(mContext.getResources().getColor(R.color.bg_seat));
        }else{
            hd.getView(R.id.bg_seat).setBackgroundColor(mContext.getResources().getColor(R.color.gray_cc));
        }
    }

}
