/*
 * Lists piano devices in a RecyclerView, showing each device's IP and name with a connected or
 * connect label. setmData replaces the list and redraws every row.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;

import com.melveren.connect.MyDevice;

import java.util.List;

import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;

/**
 * 底部蓝牙设备Adapter
 */

public class BlueListAdapter extends CommonRecyclerAdapter<MyDevice> {

    private Context mContext;

    public BlueListAdapter(Context context, List mData, int layoutId) {
        super(context, mData, layoutId);
        this.mContext = context;
    }

    @Override
    public void setmData(List<MyDevice> mData) {
        super.setmData(mData);
        // A full refresh is used because the new list may differ in size and order from the old
        // one.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, MyDevice myDevice) {
        holder.setText(R.id.tv_name, (mContext.getString(R.string.piano) + myDevice.getIp() + (myDevice.getName() == null ? "" : "" + myDevice.getName())));
        // isConnect chooses between the has_conned and to_conning strings.
        if (myDevice.isConnect()) {
            holder.setText(R.id.tv_conn, mContext.getString(R.string.has_conned));
        } else {
            holder.setText(R.id.tv_conn, mContext.getString(R.string.to_conning));
        }
    }
}
