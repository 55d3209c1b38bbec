/*
 * Shows score library entries on the library home page with cover, name, author and count. An item
 * with a null id shows the fixed wodequpu drawable and opens QupuMyListActivity. Any other item
 * loads its cover URL and opens QupuListActivity with its id as an extra.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.MusicLibraryBean;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.QupuListActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.QupuMyListActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;

/**
 * 曲库主页 adapter
 */

public class QupuMainAdapter extends CommonRecyclerAdapter<MusicLibraryBean> {

    public QupuMainAdapter(Context mContext, List<MusicLibraryBean> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MusicLibraryBean item) {
        ImageView ivStu = (ImageView) holder.getView(R.id.iv_stu);
        // The null-id test here and the one in the click handler must agree, so the same item gets
        // both the fixed image and QupuMyListActivity.
        if (item.getId() == null) {
            ivStu.setImageResource(R.drawable.wodequpu);
        } else {
            ImageLoader.getInstance().displayImage(item.getCover(), ivStu, ImageLoadoptions.getFangOptions());
        }
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_tearcher, item.getAuthor());
        // Concatenating with "" turns the count into text for setText.
        holder.setText(R.id.tv_msg, "" + item.getAmout());
        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (item.getId() == null) {
                    intent = new Intent(mContext, QupuMyListActivity.class);
                } else {
                    intent = new Intent(mContext, QupuListActivity.class);
                    intent.putExtra("", item.getId());
                }
                mContext.startActivity(intent);
            }
        });
    }
}
