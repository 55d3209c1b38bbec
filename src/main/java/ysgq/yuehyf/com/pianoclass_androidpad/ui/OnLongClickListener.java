/*
 * Long-press callback that takes an item position and returns a boolean.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.ui;

public interface OnLongClickListener {
    public boolean onLongClick(int position);
}
