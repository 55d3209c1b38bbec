/*
 * Pages through MusicListBean covers in a ViewPager. Each page is a full-size ImageView created on
 * demand, with its cover loaded by ImageLoader; it is added to the container and removed again
 * when destroyed. The key returned for a page is the view itself, which isViewFromObject matches
 * by identity.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ysgq.yuehyf.com.communication.entry.MusicListBean;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;

public class QupuPageAdapter extends PagerAdapter {

    /**
     * A null list counts as zero pages in getCount.
     */
    private List<MusicListBean> pages;
    private AppCompatActivity activity;

    public QupuPageAdapter(List<MusicListBean> pages, AppCompatActivity activity) {
        this.pages = pages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    //实例化组件
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // ViewPager asks only for positions from 0 to getCount() - 1.
        String url = pages.get(position).getCover();
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getFangOptions());
        container.addView(imageView);
        return imageView;
    }

    //移除组件
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    //对位判断
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
