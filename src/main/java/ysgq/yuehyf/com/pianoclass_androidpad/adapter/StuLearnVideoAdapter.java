/*
 * Shows homework entries as a cover image and a title. Tapping a row opens WoksDetailsActivity
 * with the entry's id as the workId extra. setmData swaps the list and redraws all rows.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.OrgHomeWork;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.WoksDetailsActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;

public class StuLearnVideoAdapter extends CommonRecyclerAdapter<OrgHomeWork>  {


    private Context mContext;

    /**
     * The context is kept only to start the details activity from a row tap.
     */
    public StuLearnVideoAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);

        this.mContext = context;

    }

    @Override
    public void setmData(List<OrgHomeWork> data) {
        super.setmData(data);
        notifyDataSetChanged();
    }

    @Override
    public void convert(final ViewHolder hd, final OrgHomeWork item) {

        hd.setText(R.id.videoname, item.getTitle());
        // The cover is loaded with the head options, the same options the student lists use for
        // avatars.
        hd.setImageByUrl(R.id.videoimg, new ViewHolder.HolderImageLoader(item.getVideoCover()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getHeadOptions());
            }
        });

        // The listener sits on the whole row and is replaced on each bind, so a reused row always
        // opens the entry it currently shows.
        hd.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WoksDetailsActivity.class);
                intent.putExtra("workId", item.getId());
                mContext.startActivity(intent);
            }
        });


     }
}
