package ysgq.yuehyf.com.pianoclass_androidpad.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for CommonRecyclerAdapter: finds views in the item and sets text, images and clicks.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setOnIntemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setImageByUrl(int viewId, HolderImageLoader loader) {
        loader.displayImage(itemView.getContext(), (ImageView) getView(viewId), loader.mUrl);
    }

    /**
     * Loads the url given at construction into an image view in the caller's own way.
     */
    public static abstract class HolderImageLoader {
        private String mUrl;

        public HolderImageLoader(String url) {
            this.mUrl = url;
        }

        public abstract void displayImage(Context context, ImageView imageView, String url);
    }
}
