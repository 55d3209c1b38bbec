/*
 * A ViewPager subclass that adds no behavior of its own; both constructors, including the one used
 * when inflating from XML with attributes, only forward to ViewPager.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.imgselector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SuperViewPager extends ViewPager {

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
}
