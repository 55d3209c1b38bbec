/*
 * Shows one student's profile and their submitted homework videos. The student id comes from the
 * launching intent in onCreate, where a four-column grid is set up with an empty adapter. onResume
 * sends two requests through the shared callback policy, so the screen reloads every time it comes
 * back to the front. OnSuccess tells the two replies apart by result type: it fills the profile
 * views or replaces the adapter data. Any failure shows the no-result image.
 */
package ysgq.yuehyf.com.pianoclass_androidpad.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

import ysgq.yuehyf.com.communication.bean.GsonOrgHomeWorkBean;
import ysgq.yuehyf.com.communication.bean.GsonStuInfoBean;
import ysgq.yuehyf.com.communication.entry.OrgHomeWork;
import ysgq.yuehyf.com.communication.entry.StuInfo;
import ysgq.yuehyf.com.communication.utils.GlobalUtils;
import ysgq.yuehyf.com.communication.utils.RetrofitUtils;
import ysgq.yuehyf.com.customview.CircleImageView;
import ysgq.yuehyf.com.pianoclass_androidpad.R;
import ysgq.yuehyf.com.pianoclass_androidpad.adapter.StuLearnVideoAdapter;
import ysgq.yuehyf.com.pianoclass_androidpad.base.BaseActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.util.ImageLoadoptions;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.user_head)
    CircleImageView userHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.flower)
    TextView flower;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.telephone)
    TextView telephone;
    @BindView(R.id.goschooltime)
    TextView goschooltime;
    @BindView(R.id.videolist)
    RecyclerView videolist;
    @BindView(R.id.wuchengguo)
    ImageView wuchengguo;
    @BindView(R.id.usersex)
    TextView usersex;
    private StuLearnVideoAdapter mStuLearnVideoAdapter;

    /**
     * Replaced in onCreate by the "studentUserId" extra; getStringExtra returns null when that
     * extra is absent, so this can end up null rather than empty.
     */
    String studentId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        studentId = getIntent().getStringExtra("studentUserId");
        videolist.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapter starts with an empty list so the grid can render at once; OnSuccess later
        // swaps in the homework list through setmData.
        mStuLearnVideoAdapter = new StuLearnVideoAdapter(this, new ArrayList<OrgHomeWork>(), R.layout.list_item_uservideo);
        videolist.setAdapter(mStuLearnVideoAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so an edited profile is shown after returning;
        // both requests deliver to this activity's OnSuccess/OnFailed.
        RetrofitUtils.getInstance().getStudentInfo(GlobalUtils.uid, studentId).enqueue(mcallpolicy.getCallbackInstance(this));

        Map<String, Object> mapParma = new HashMap<>();
        mapParma.put("type", 0);
        mapParma.put("userId", studentId);
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageSize", 80);
        page.put("pageNo", 1);
        // The paging map is serialized to its own JSON string and stored under "page", so the body
        // carries page as a string field, asking for page 1 with up to 80 items.
        String pageJson = RetrofitUtils.getJson(page).toString();
        mapParma.put("page", pageJson);
        RequestBody requestBody = RetrofitUtils.getJsonRequestBody(mapParma);
        RetrofitUtils.getInstance().getHomeworkList(requestBody).enqueue(mcallpolicy.getCallbackInstance(this));

    }


    @Override
    public void OnSuccess(HttpUrl url, Object result) {
        super.OnSuccess(url, result);
        // Both requests share one callback, so the reply's bean type decides which part of the
        // screen is updated.
        if (result instanceof GsonStuInfoBean) {
            StuInfo student = ((GsonStuInfoBean) result).getResultData();

            ImageLoader.getInstance().displayImage(student.getHeadpic(), userHead, ImageLoadoptions.getHeadOptions());

            userName.setText(student.getNiceng());
            // The sex text view is toggled through its enabled state rather than its text; any
            // value other than "男", including null, leaves it disabled.
            if ("男".equals(student.getSex())) {
                usersex.setEnabled(true);
            } else {
                usersex.setEnabled(false);
            }
            telephone.setText(student.getUsername());
            // Appending "" turns the value into a String, so a numeric count is shown as text
            // instead of going to setText(int), which takes a resource id.
            flower.setText(student.getFlowerNum() + "");
            age.setText(student.getAge() + "");
            goschooltime.setText(student.getSchoolTime());
            birthday.setText(student.getBirthday());
        } else if (result instanceof GsonOrgHomeWorkBean) {
            List<OrgHomeWork> hwlist = ((GsonOrgHomeWorkBean) result).getResultData().getList();
            mStuLearnVideoAdapter.setmData(hwlist);
            // The empty-result image shows for both a null list and an empty one, after the
            // adapter has already been given that list.
            if (hwlist == null || hwlist.size() == 0) {
                wuchengguo.setVisibility(View.VISIBLE);
            } else {
                wuchengguo.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void OnFailed(int errorCode, String message) {
        // This is shown on any failure, including a failed profile request, because OnFailed
        // cannot tell which call failed.
        wuchengguo.setVisibility(View.VISIBLE);
        super.OnFailed(errorCode, message);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
