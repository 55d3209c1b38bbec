/*
 * Callback that receives the position of a clicked item.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.ui;

/**
 * 点击事件接口
 */
public interface OnItemClickListener {
    public void onItemClick(int position);
}
