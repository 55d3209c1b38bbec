/*
 * Lists students for rating, each row with name, seat number, avatar and five flower checkboxes. A
 * map from student user id to flower count, exposed through getFlowerinfo, holds each student's
 * chosen rating. Every student starts at 5 when a list arrives through the constructor or
 * setmData, and tapping a flower sets that student's count to the flower's position. Rows are
 * redrawn from the map, so ratings survive scrolling and row reuse.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import ysgq.yuehyf.com.communication.entry.StudentListInfo;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.CommonRecyclerAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.ui.ViewHolder;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;

public class StuCommentsAdapter extends CommonRecyclerAdapter<StudentListInfo>  {

    /**
     * Ids of the five flower checkboxes in display order; a flower's index plus one is the count
     * it stands for.
     */
    private int[] huaids = {R.id.hua1, R.id.hua2, R.id.hua3, R.id.hua4, R.id.hua5};

    private HashMap<String, Integer> flowerinfo = new HashMap<String, Integer>();

    private Context mContext;

    /**
     * Returns the live map rather than a copy, so the caller sees every later tap.
     */
    public HashMap<String, Integer> getFlowerinfo() {
        return flowerinfo;
    }

    public StuCommentsAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        // The base constructor may leave mData null, so seeding is skipped in that case.
        if (mData != null) {
            for (StudentListInfo info: mData) {
                flowerinfo.put(info.getStudentUserId(), 5);
            }
        }
        this.mContext = context;

    }

    @Override
    public void setmData(List<StudentListInfo> data) {
        super.setmData(data);
        // Every student in the new list is reset to 5, even ones already rated, while ids from
        // earlier lists stay in the map. data must be non-null here, since it is iterated
        // directly.
        for (StudentListInfo info: data) {
            flowerinfo.put(info.getStudentUserId(), 5);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(final ViewHolder hd, final StudentListInfo item) {

        hd.setText(R.id.name, item.getStudentName());
        hd.setText(R.id.seatnum, "" + item.getSeatnum());
        hd.setImageByUrl(R.id.user_head, new ViewHolder.HolderImageLoader(item.getStudentHead()) {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageLoader.getInstance().displayImage(url, imageView, ImageLoadoptions.getHeadOptions());
            }
        });

        // The same listener logic is set on each of the five flowers; it finds which one was
        // pressed by view id. Each flower is first checked up to this student's stored count, as
        // a reused row may show another student's flowers.
        for(int i = 0; i < huaids.length; i++) {
            CheckBox flower = (CheckBox) hd.getView(huaids[i]);
            // With a stored count of 3, indices 0 to 2 are checked and indices 3 and 4 are
            // cleared.
            flower.setChecked(i < flowerinfo.get(item.getStudentUserId()));
            flower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    int starnum = -1;
                    // check flowers up to the clicked one, uncheck the rest
                    for(int i = 0; i < huaids.length; i++) {
                        // starnum stays -1 until the loop reaches the pressed flower, and that
                        // flower is checked before the id test, so it is included. Example:
                        // pressing the third flower checks indices 0 to 2, sets starnum to 3 and
                        // stores it, then clears indices 3 and 4.
                        if (starnum == -1) {
                            ((CheckBox) hd.getView(huaids[i])).setChecked(true);
                        } else {
                            ((CheckBox) hd.getView(huaids[i])).setChecked(false);
                        }
                        if (id == huaids[i]) {
                            starnum = i+1;
                            flowerinfo.put(item.getStudentUserId(), starnum);
                        }
                    }

                }
            });
        }
    }
}
