/*
 * Inflates mLayoutId for every row. On each bind it first installs a whole-row click that reports
 * to the OnItemClickListener, then calls convert(holder, position), which by default fetches
 * mData.get(position) for the subclass's convert(holder, item). The list is held by reference, and
 * setmData swaps it without notifying the RecyclerView, so the caller must trigger the refresh.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over mData with one item layout; subclasses fill each row in convert.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mData;
    private int mLayoutId;
    private OnItemClickListener mItemClickListener;

    public CommonRecyclerAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutId = layoutId;
    }

    public void setmData(List<T> data) {
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set before convert, so a row listener set in convert takes over.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at click time, not captured at bind, so it follows rows
                    // that moved after binding; it can be NO_POSITION (-1) while a layout is
                    // pending.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        convert(holder, position);
    }

    public void convert(ViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }
}
