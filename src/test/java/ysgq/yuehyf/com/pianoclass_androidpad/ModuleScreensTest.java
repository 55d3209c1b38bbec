/*
 * Checks two screens from the app's modules: the drawing pager, whose pages pan, pinch-zoom up to
 * a limit and reset on double tap while the pager stops taking touches when zoomed, and the video
 * player, which shows that it cannot play and closes on back. Touch events are built by hand with
 * times relative to a clock read in setUp.
 */
package ysgq.yuehyf.com.pianoclass_androidpad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.hzw.graffiti.GraffitiView;
import cn.hzw.graffiti.ViewPageTest;
import com.dou361.ijkplayer.WoksDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {
    private long t0;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Event times in ev are offsets from this uptime, so each test's gestures start at 0.
        t0 = SystemClock.uptimeMillis();
    }

    /**
     * Returns the first view whose text contains the given text; throws if none does.
     */
    private static View find(Activity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.get(0);
    }

    /**
     * A ViewPager keeps the pages beside the current one as children; the shown page is the one
     * whose left edge sits at the pager's scroll offset.
     */
    private static GraffitiView shown(ViewPager pager) {
        for (int i = 0; ; i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (GraffitiView) pager.getChildAt(i);
            }
        }
    }

    /**
     * Takes x,y pairs, one pointer per pair with ids 0, 1 and so on; down time t0 and event time
     * t0 + t let gesture detectors see the spacing, such as 150 ms between the two downs of a
     * double tap.
     */
    private MotionEvent ev(long t, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(t0, t0 + t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void drawingPagerPansZoomsWithinLimitsAndDoubleTapResets() throws Exception {
        // Without the picture on external storage the pager still has three pages.
        ViewPager empty = Robolectric.buildActivity(ViewPageTest.class).setup().get().findViewById(R.id.pager);
        assertEquals(3, empty.getAdapter().getCount());

        File pic = new File(Environment.getExternalStorageDirectory(), "test.png");
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A 100 by 400 PNG saved as test.png gives the pages something to draw.
            Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewPager pager = Robolectric.buildActivity(ViewPageTest.class).setup().get().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        GraffitiView page = shown(pager);

        page.dispatchTouchEvent(ev(0, MotionEvent.ACTION_DOWN, 100, 100));
        page.dispatchTouchEvent(ev(20, MotionEvent.ACTION_MOVE, 160, 130));
        page.dispatchTouchEvent(ev(40, MotionEvent.ACTION_UP, 160, 130));
        assertNotEquals(0f, page.getTransX(), 0.01f);

        // Pointer-down for the second pointer carries its index, 1, in the bits above
        // ACTION_POINTER_INDEX_SHIFT.
        int pointer2 = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        page.dispatchTouchEvent(ev(1000, MotionEvent.ACTION_DOWN, 150, 200));
        page.dispatchTouchEvent(ev(1010, pointer2, 150, 200, 250, 200));
        // The fingers start 100 px apart and move 120 px further apart per step, 1300 px after ten
        // steps, a 13-fold spread that the view caps at scale 4; while zoomed the pager refuses
        // touches.
        for (int i = 1; i <= 10; i++) {
            page.dispatchTouchEvent(ev(1010 + 20 * i, MotionEvent.ACTION_MOVE, 150 - 60 * i, 200, 250 + 60 * i, 200));
        }
        assertEquals(4f, page.getScale(), 0.001f);
        assertFalse(pager.onTouchEvent(ev(1300, MotionEvent.ACTION_DOWN, 10, 10)));

        page.dispatchTouchEvent(ev(2000, MotionEvent.ACTION_UP, 10, 10));
        // Two taps 150 ms apart at the same point form a double tap, which resets the scale to 1
        // and lets the pager take touches again.
        page.dispatchTouchEvent(ev(3000, MotionEvent.ACTION_DOWN, 100, 100));
        page.dispatchTouchEvent(ev(3050, MotionEvent.ACTION_UP, 100, 100));
        page.dispatchTouchEvent(ev(3150, MotionEvent.ACTION_DOWN, 100, 100));
        assertEquals(1f, page.getScale(), 0.001f);
        assertTrue(pager.onTouchEvent(ev(3200, MotionEvent.ACTION_DOWN, 10, 10)));
    }

    @Test
    public void playerShowsItCannotPlayAndBackCloses() {
        WoksDetailsActivity works = Robolectric.buildActivity(WoksDetailsActivity.class).setup().get();
        // The cannot-play message must be visible, and clicking the back text finishes the
        // activity.
        assertEquals(View.VISIBLE, find(works, "无法播放").getVisibility());
        find(works, "返回").performClick();
        assertTrue(works.isFinishing());
    }
}
