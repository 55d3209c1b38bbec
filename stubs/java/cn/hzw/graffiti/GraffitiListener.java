// Stand-in for the Graffiti drawing library's view listener (cn.hzw.graffiti).
package cn.hzw.graffiti;

import android.graphics.Bitmap;

public interface GraffitiListener {
    void onSaved(Bitmap bitmap, Bitmap bitmapEraser);

    void onError(int i, String msg);

    void onReady();

    void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y);

    void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected);
}
