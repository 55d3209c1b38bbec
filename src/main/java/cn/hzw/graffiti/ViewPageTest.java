/*
 * Shows three drawable pages of one decoded picture in a swipeable pager, with pinch zoom,
 * two-finger pan, drag pan and double-tap reset on whichever page is current. onCreate decodes the
 * picture once, builds three GraffitiView pages that share that bitmap and one GraffitiParams, and
 * sends every page touch to two detectors: a GestureDetector that only acts on double tap, and a
 * TouchGestureDetector whose GraffitiGestureListener pans and zooms. Each gesture handler re-reads
 * the current page from listview by the pager's current item into the shared mGraffitiView field.
 * Pager swiping is turned off while a page is zoomed and turned back on when zoom reaches the
 * minimum or a double tap resets it.
 */
package cn.hzw.graffiti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import cn.forward.androids.utils.ImageUtils;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.StaffTagPagerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.NoScrollViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViewPageTest extends Activity {

    GraffitiView mGraffitiView;
    private ViewPager listviewpage;
    GestureDetector detector;
    private TouchGestureDetector mTouchGestureDetector;
    private final float mMinScale = 1f;
    private final float mMaxScale = 4f;
    private boolean mIsMovingPic = true;
    List<View> listview;
    private Bitmap mBitmap;
    private long lastTouchTime = 0;
    GraffitiParams mGraffitiParams;

    /** 本地文件生成Bitmap
     */
    public final static Bitmap createBitmapFromPath(String filePath,
                                                    Context context) {
        // Decodes the file for the current display size. The size is passed on, and the overload
        // below samples down a picture at least twice as large on both sides.
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();
        return createBitmapFromPath(filePath, width, height);
    }
    /** 本地文件生成Bitmap
     */
    public final static Bitmap createBitmapFromPath(String filePath,
                                                    int width, int height) {

        // A .3gp path returns a video frame thumbnail straight away, so width and height play no
        // part and no rotation step runs.
        if (filePath.endsWith(".3gp")) {
            return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        }

        BitmapFactory.Options opts = null;
        try {
            // 创建参数
            opts = new BitmapFactory.Options();
            // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);

            int inWidth = opts.outWidth;
            int inHeight = opts.outHeight;
            // Sample size is the smaller whole-number ratio of picture to target. For example,
            // 4000x3000 against 1280x800 gives 4000/1280 = 3 and 3000/800 = 3, so 3. A picture
            // smaller than the target on either side gives 0, and the max keeps it at 1, so small
            // pictures are never enlarged.
            opts.inSampleSize = Math.max(1, Math.min(inWidth / width, inHeight / height));

            opts.inPurgeable = true; // make a pure byte buffer for bitmap
            // 设置图片颜色显示优化方式
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            opts.inDither = false;
            // 解码位图
            opts.inJustDecodeBounds = false;
            // 生成位图

            Bitmap bm = BitmapFactory.decodeFile(filePath, opts);

            // The path is passed along with the decoded bitmap so the rotation step can read the
            // file's own orientation data.
            return ImageUtils.rotateBitmapByExif(bm, filePath, true);

        } catch (OutOfMemoryError e) {

            // There is only one retry. inSampleSize doubles, for example from 1 to 2. That halves
            // each side and needs a quarter of the memory, for example 4000x3000 decodes as
            // 2000x1500. A second OutOfMemoryError in this block is not caught.
            opts.inSampleSize = Math.max(opts.inSampleSize, 1) * 2;//每一个像素，将会以存储比例为inSampleSize的大小读取
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
            bitmap =  ImageUtils.rotateBitmapByExif(bitmap, filePath, true);

            return bitmap;

        } catch (Exception e) {

            e.printStackTrace();

        }
        // Any exception other than OutOfMemoryError is logged and ends here with null, and
        // onCreate gives whatever comes back to every page.
        return null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpage_graffit);

        mGraffitiParams = new GraffitiParams();

        // One bitmap, read from test.png at the external storage root, is shared by all three
        // pages.
        mBitmap = ViewPageTest.createBitmapFromPath(Environment.getExternalStorageDirectory().getPath()+"/test.png",ViewPageTest.this);


        // Of these overrides only onDoubleTap adds behaviour; the rest just return the default
        // results.
        detector = new GestureDetector(ViewPageTest.this, new GestureDetector.SimpleOnGestureListener() {
            /**
             * 双击的第二下Touch down时触发，缩放复原并允许ViewPager滑动
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap sets the current page's scale back to 1 at the tap point and lets the
                // pager swipe again, which undoes the paging lock set by onScale.
                mGraffitiView = (GraffitiView) listview.get(listviewpage.getCurrentItem());
                mGraffitiView.setScale(1f,e.getX(),e.getY());
                ((NoScrollViewPager)listviewpage).setScroll(true);
                return super.onDoubleTap(e);
            }

            /**
             * 双击的第二下Touch down和up都会触发
             */
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return super.onDoubleTapEvent(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }

            /**
             * Touch了不移动一直Touch down时触发
             */
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            /**
             * Touch了滑动时触发
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public void onShowPress(MotionEvent e) {
                super.onShowPress(e);
            }

            /**
             * Touch down时触发
             */
            @Override
            public boolean onDown(MotionEvent e) {

                return super.onDown(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onContextClick(MotionEvent e) {
                return super.onContextClick(e);
            }
        });

        listview = new ArrayList<View>();
        for (int i = 0; i < 3; i++) {

            // Each iteration overwrites mGraffitiView, so onReady looks up its own view by index.
            final int index = i;
            // Each page gets the same bitmap, eraser settings and params, so changing
            // mGraffitiParams affects all three.
            mGraffitiView = new GraffitiView(this, mBitmap,
                    mGraffitiParams.mEraserPath, mGraffitiParams.mEraserImageIsResizeable,
                    new GraffitiListener() {
                        @Override
                        public void onSaved(final Bitmap bitmap, Bitmap bitmapEdited) {
                            // Only the first bitmap is written; the edited copy is recycled at
                            // once and must not be used after this.
                            if (bitmapEdited != null) {
                                bitmapEdited.recycle();
                            }
                            File file = null;
                            String savePath = mGraffitiParams.mSavePath;
                            boolean isDir = mGraffitiParams.mSavePathIsDir;
                            // There are three cases for the target file. An empty path gives
                            // DCIM/Graffiti/<millis>.jpg under external storage. A folder path
                            // such as "/sdcard/out" gives /sdcard/out/<millis>.jpg. Any other path
                            // is used as the exact file name, and its parent folders are created.
                            if (TextUtils.isEmpty(savePath)) {//没有保存路径
                                File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
                                File dir = new File(dcim, "Graffiti");
                                file = new File(dir, System.currentTimeMillis() + ".jpg");
                                file.getParentFile().mkdirs();
                            } else if (isDir) {//保存路径是文件夹
                                file = new File(savePath, System.currentTimeMillis() + ".jpg");
                                file.getParentFile().mkdirs();
                            } else {//保存路径是文件
                                file = new File(savePath);
                                file.getParentFile().mkdirs();
                            }
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                                // JPEG at quality 95. The result is set and the activity is
                                // finished only after both the write and the media registration
                                // succeed.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                ImageUtils.addImage(getContentResolver(), file.getAbsolutePath());
                                setResult(RESULT_OK, new Intent());
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On failure, ERROR_SAVE (-2) is passed to onError, and onError
                                // finishes the activity with no result set.
                                onError(GraffitiView.ERROR_SAVE, e.getMessage());
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        // 关闭失败时忽略
                                    }
                                }
                            }
                        }

                        @Override
                        public void onReady() {
                                //设置画笔大小
                                GraffitiView view = (GraffitiView) listview.get(index);
                                // A positive mPaintSize from the params wins; zero or below keeps
                                // the size the view already has.
                                view.setPaintSize(mGraffitiParams.mPaintSize > 0
                                        ? mGraffitiParams.mPaintSize : view.getPaintSize());

                        }

                        @Override
                        public void onError(int i, String msg) {
                            // Every error code, including ERROR_SAVE, just closes the activity
                            // without setting a result.
                            finish();
                        }

                        @Override
                        public void onCreateSelectableItem(GraffitiView.Pen pen, float x, float y) {

                        }

                        @Override
                        public void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected) {

                        }
                    });

            mGraffitiView.setIsDrawableOutside(mGraffitiParams.mIsDrawableOutside);

            mGraffitiView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // mIsMovingPic starts true and nothing in this class changes it, so every
                    // touch reaches both detectors and is marked as handled.
                    if (mIsMovingPic) {
                        detector.onTouchEvent(event);
                        mTouchGestureDetector.onTouchEvent(event);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            listview.add(mGraffitiView);
        }
        // The casts to NoScrollViewPager below require the layout's pager to be that class, or
        // they throw ClassCastException.
        listviewpage = (ViewPager) findViewById(R.id.pager);

        ((NoScrollViewPager)listviewpage).setScroll(true);

        listviewpage.setAdapter(new StaffTagPagerAdapter(listview));
        // This is created after the page touch listeners that use it. Touches are only delivered
        // after onCreate returns, so it is set by the time onTouch runs.
        mTouchGestureDetector = new TouchGestureDetector(ViewPageTest.this, new GraffitiGestureListener());
    }


    /**
     * Pan and zoom handler for the current page; its focus fields carry state from one onScale
     * call to the next within a single pinch.
     */
    private class GraffitiGestureListener extends TouchGestureDetector.OnTouchGestureListener {
        // 触摸点中心
        private float mTouchCentreX, mToucheCentreXOnGraffiti, mTouchCentreY, mToucheCentreYOnGraffiti;
        // 上一次两指触摸的中心点
        private Float mLastFocusX, mLastFocusY;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            mGraffitiView = (GraffitiView) listview.get(listviewpage.getCurrentItem());

            // Subtracting the distances moves the picture with the finger. For example, distanceX
            // -10 raises transX by 10.
            mGraffitiView.setTrans(mGraffitiView.getTransX() - distanceX, mGraffitiView.getTransY() - distanceY);

            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Clearing the last focus stops the first onScale of a new pinch from panning by the
            // jump from where the previous pinch ended.
            mLastFocusX = null;mLastFocusY = null;

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            mGraffitiView = (GraffitiView) listview.get(listviewpage.getCurrentItem());

            mTouchCentreX = detector.getFocusX();
            mTouchCentreY = detector.getFocusY();

            // Moving the two-finger centre pans the page as well. For example, focus going from
            // (100,200) to (110,195) shifts trans by +10 and -5.
            if (mLastFocusX != null && mLastFocusY != null) {
                float dx = mTouchCentreX - mLastFocusX;
                float dy = mTouchCentreY - mLastFocusY;
                mGraffitiView.setTrans(mGraffitiView.getTransX() + dx,
                            mGraffitiView.getTransY() + dy);
            }

            // The focus point is converted to graffiti coordinates after the pan above. This keeps
            // zoom anchored to the point under the fingers.
            mToucheCentreXOnGraffiti = mGraffitiView.toX(mTouchCentreX);
            mToucheCentreYOnGraffiti = mGraffitiView.toY(mTouchCentreY);
            // The scale is clamped to [1, 4]. For example, 3.5 times a factor of 1.2 is 4.2 and
            // becomes 4, with paging off. Only a result below 1 turns paging on; a result of
            // exactly 1 falls into the else branch and turns paging off.
            float scale = mGraffitiView.getScale() * detector.getScaleFactor();
            if (scale > mMaxScale) {
                scale = mMaxScale;
                ((NoScrollViewPager)listviewpage).setScroll(false);

            } else if (scale < mMinScale) {
               ((NoScrollViewPager)listviewpage).setScroll(true);
                scale =mMinScale;

            }else{
                ((NoScrollViewPager)listviewpage).setScroll(false);
            }
            mGraffitiView.setScale(scale,mToucheCentreXOnGraffiti, mToucheCentreYOnGraffiti);

            // Stored so the next onScale in this pinch can pan by the change in focus.
            mLastFocusX = mTouchCentreX;
            mLastFocusY = mTouchCentreY;

            return true;
        }
    }
}
