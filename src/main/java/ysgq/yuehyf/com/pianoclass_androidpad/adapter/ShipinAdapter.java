/*
 * Binds video entries to rows that show the cover image, the title and a play icon. Tapping the
 * cover starts PlayVideoActivity with the entry's video and MIDI paths as extras. Long-pressing
 * the cover reveals a delete button. That button opens a confirmation dialog through DialogUtils,
 * and on confirm it passes the entry id to the hosting TeachingPlanActivity. The button is hidden
 * again on either dialog answer and whenever the row is rebound.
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
import ysgq.yuehyf.com.pianoclass_androidpad.activity.PlayVideoActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.TeachingPlanActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;
import ysgq.yuehyf.com.pianoclass_androidpad.util.DialogUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;

public class ShipinAdapter extends CommonRecyclerAdapter<VideoListBean> {

    private Context mContext;

    /**
     * The context is kept for starting the player and building the dialog. The delete flow casts
     * it to FragmentActivity and to TeachingPlanActivity, so it must be an instance of both or a
     * delete tap throws ClassCastException.
     */
    public ShipinAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.mContext = context;

    }

    @Override
    public void setmData(List<VideoListBean> data) {
        // notifyDataSetChanged makes the view redraw every row from the list just handed to the
        // base class.
        super.setmData(data);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder hd, final VideoListBean info) {
        ImageView head = (ImageView) hd.getView(R.id.iv_head);
        final ImageView delete = (ImageView) hd.getView(R.id.iv_delete);
        // A reused row may still show the delete button revealed for another video.
        delete.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(info.getCover(), head, ImageLoadoptions.getFangOptions());
        hd.setText(R.id.tv_name, info.getTitle());
        hd.setViewVisibility(R.id.iv_play, View.VISIBLE);

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                // The extra keys videopath and midipath must match the names PlayVideoActivity
                // reads them under.
                intent.putExtra("videopath", info.getVideoPath());
                intent.putExtra("midipath", info.getMidiPath());
                mContext.startActivity(intent);
            }
        });

        head.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                delete.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so the same gesture does not also count
                // as a click that would open the player.
                return true;
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listeners are replaced on every bind and close over the final info and
                // delete references. So the dialog always acts on the entry this row showed when
                // the button was tapped.
                DialogUtils dialogUtils = new DialogUtils(mContext);
                dialogUtils.showDialog((FragmentActivity) mContext, "是否删除视频");
                dialogUtils.setCallBack(new DialogUtils.Callback() {
                    @Override
                    public void confim() {
                        // Deletion itself is left to the host activity; this adapter does not
                        // remove the entry from its own list.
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
