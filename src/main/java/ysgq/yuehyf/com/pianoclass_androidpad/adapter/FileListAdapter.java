/*
 * Shows files with their name, modified date and size, and lets the user tick several of them.
 * Ticked files collect in the public choseFile list, which callers read. Checkbox state is
 * restored from choseFile on every bind, so the list, not the recycled view, holds the selection.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ysgq.yuehyf.com.communication.utils.FileUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;

/**
 * 教学列表适配器
 */

public class FileListAdapter extends CommonRecyclerAdapter<File> {


    /**
     * File.equals compares pathnames, so contains and remove treat two File objects with the same
     * path as the same file.
     */
    public List<File> choseFile = new ArrayList<>();

    public FileListAdapter(Context mContext, List<File> mData, int layoutId) {
        super(mContext, mData, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, final File item) {
        holder.setText(R.id.tv_name, item.getName());
        // Status line: formatted modified date, a space, then the formatted size.
        holder.setText(R.id.tv_state, FileUtils.getStringDate(item.lastModified()) + " " + FileUtils.FormetFileSize(FileUtils.getFileSize(item)));

        if (item.getName().endsWith("doc") || item.getName().endsWith("")) {
            holder.setImageResource(R.id.iv_icon_ic, R.drawable.word);
        } else if (item.getName().endsWith("") || item.getName().endsWith("")) {
            holder.setImageResource(R.id.iv_icon_ic, R.drawable.ppt);
        }
        final CheckBox cbFile = (CheckBox) holder.getView(R.id.cb_file);
        // Holders are reused across rows, so the box is reset from choseFile on each bind instead
        // of keeping a previous row's state.
        cbFile.setChecked(choseFile.contains(item));
        holder.setOnIntemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row toggles the box, then updates the list to match.
                // Alternating taps add the file once and remove it once, so no duplicates build
                // up.
                cbFile.setChecked(!cbFile.isChecked());
                if (cbFile.isChecked()) {
                    choseFile.add(item);
                } else {
                    choseFile.remove(item);
                }
            }
        });
    }
}
