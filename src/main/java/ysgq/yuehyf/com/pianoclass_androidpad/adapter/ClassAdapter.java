/*
 * Single-choice list of classes. Each row is a checkbox with the class name. The chosen
 * ClassNameInfo is kept in the adapter, and tapping a row makes it the choice, writes its name
 * into the title TextView passed in, and redraws all rows so only the row matching the choice
 * stays checked. getClassNameInfo returns the choice, which stays null until a row is tapped.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.ClassNameInfo;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;

/**
 * 班级选择Adapter
 */

public class ClassAdapter extends CommonRecyclerAdapter<ClassNameInfo> {

    /**
     * Compared to each item with equals, so the choice follows ClassNameInfo's equality rather
     * than row position.
     */
    private ClassNameInfo classNameInfo;
    private TextView title;

    public ClassNameInfo getClassNameInfo() {
        return classNameInfo;
    }

    public ClassAdapter(Context mContext, List mData, int layoutId, TextView title) {
        super(mContext, mData, layoutId);
        this.title = title;
    }

    @Override
    public void convert(ViewHolder holder, final ClassNameInfo item) {
        CheckBox cbName = (CheckBox) holder.getView(R.id.cb_name);
        cbName.setText(item.getName());
        // Before any tap classNameInfo is null, and equals(null) is false, so every row starts
        // unchecked with black text.
        cbName.setChecked(item.equals(classNameInfo));
        if (item.equals(classNameInfo)) {
            cbName.setTextColor(Color.WHITE);
        }else {
            cbName.setTextColor(Color.BLACK);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                classNameInfo = item;
                title.setText("当前选择班级：" + item.getName());
                // A full redraw is needed so that the previously chosen row loses its check and
                // white text.
                notifyDataSetChanged();
            }
        });
    }
}
