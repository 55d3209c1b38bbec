/*
 * Serves a fixed list of prebuilt views as pager pages. The pager adds a page's view to the
 * container when the page is needed and removes it when the page leaves. Each page object is the
 * view itself, so pages are matched to views by identity.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StaffTagPagerAdapter extends PagerAdapter {

    private List<View> mListViews;

    public StaffTagPagerAdapter(List<View>  mListViews) {
        // The list is held by reference, and getCount reads its size on every call.
        this.mListViews = mListViews;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)// 销毁view对象
    {
        if                                                                              (position > mListViews.size() - 1)// 位置越界时直接退出，不删除
        {
            return;
        }
        container.removeView(mListViews.get(position));// 移除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)// 创建view对象
    {

        container.addView(mListViews.get(position),0);// 添加页卡
        return mListViews.get(position);// 返回页卡
    }


    @Override
    public int getCount() {
        return mListViews.size();
    }// 返回页卡的数量


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
